/*
 * System event kinds that PluginManager dispatches to registered listeners.
 */
package com.obverix.musdk.jsbridge;

/**
 * 系统事件类型
 **/
public enum SysEventType {
    onActivityResult
}
