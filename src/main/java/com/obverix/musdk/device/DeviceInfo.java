/*
 * Holds device attributes that Device fills on first request; strings start null and ints start at
 * -1, the mark for not yet read.
 */
package com.obverix.musdk.device;

public class DeviceInfo {
    String deviceId;
    String androidId;
    String serial;
    String macAddress;
    String imei;
    String imsi;
    String phoneNo;
    String manufacturer;
    String phoneModel;
    String osType;
    String osVersion;
    String romDisplayName;
    int screenWidth = -1;
    int screenHeight = -1;
    int totalMemorySize = -1;
    int totalDiskSize = -1;
    int isEmulator = -1;
    int hasSim = -1;
}
