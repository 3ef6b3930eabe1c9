/*
 * Holds app attributes that Device reads lazily; null and -1 mean unread.
 */
package com.obverix.musdk.device;

public class AppInfo {
    int versionCode = -1;
    String appName;
    String appType;
    String versionName;
    String publishChannel;
    String contactChannel;
    String extra;
    String merchant;
}
