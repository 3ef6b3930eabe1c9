package com.obverix.musdk.jsbridge;

/**
 * Where plugins register for system events such as onActivityResult.
 */
public interface IApp {

    void registerSysEventListener(ISysEventListener listener, SysEventType eventType);

    void unregisterSysEventListener(ISysEventListener listener, SysEventType eventType);
}
