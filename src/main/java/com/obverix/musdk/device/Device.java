/*
 * Static facade that reports facts about the host app and device, gathering most of them through
 * DeviceUtil and keeping the results in one shared AppInfo and one shared DeviceInfo. Loading the
 * class runs init with the context from ContextHolder, which creates both holders, stores the
 * application context and starts battery tracking. Most getters fill their holder field on the
 * first call and return it afterwards, using null for strings and -1 for ints as the not-yet-read
 * mark. Network state, IP address, cell location, traffic and the debuggable flag are read anew on
 * each call, while battery level comes from a broadcast receiver.
 */
package com.obverix.musdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Process;
import android.text.TextUtils;

import com.obverix.musdk.base.ContextHolder;

import org.json.JSONObject;

public class Device {
    private Device() {

    }

    /**
     * Tri-state codes for the int flags isEmulator and hasSim: -1 matches the value DeviceInfo
     * starts them at, and after the first lookup they hold 0 or 1.
     */
    public static final int UNINITIALIZED = -1;
    public static final int RESULT_FALSE = 0;
    public static final int RESULT_TRUE = 1;
    private static final String TAG = "Device";
    /**
     * Set once in init; every DeviceUtil call that needs a context receives this one.
     */
    private static Context sApplication;
    /**
     * Stays -1 until the battery receiver handles its first broadcast, and getBatteryLevel returns
     * it unchanged.
     */
    private static int sBatteryLevel = -1;

    private static AppInfo sAppInfo;
    private static DeviceInfo sDeviceInfo;

    static {
        // Runs when the class is first used; a null context makes the exception escape the
        // initializer, so Java fails the class load with ExceptionInInitializerError and later
        // uses get NoClassDefFoundError.
        init(ContextHolder.getApplicationContext());
    }

    private static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        sAppInfo = new AppInfo();
        sDeviceInfo = new DeviceInfo();
        // The context is reduced to its application context, so the stored value is tied to the
        // application rather than to whichever context was passed.
        sApplication = context.getApplicationContext();
        // Must follow the assignment of sApplication, because registration calls registerReceiver
        // on it.
        registerBatteryReceiver();
    }

    public static String getAppName() {
        // Like the other cached getters, a null result from DeviceUtil is stored as null, so the
        // lookup runs again on the next call.
        if (null == sAppInfo.appName) {
            sAppInfo.appName = DeviceUtil.getAppPackageName(sApplication);
        }

        return sAppInfo.appName;
    }

    public static String getAppType() {
        if (null == sAppInfo.appType) {
            sAppInfo.appType = DeviceUtil.getPlatform();
        }

        return sAppInfo.appType;
    }

    public static String getAppVersionName() {
        if (null == sAppInfo.versionName) {
            sAppInfo.versionName = DeviceUtil.getAppVersionName(sApplication);
        }

        return sAppInfo.versionName;
    }

    public static int getAppVersionCode() {
        // -1 marks the code as unread; if DeviceUtil itself returns -1, every call queries it
        // again.
        if (-1 == sAppInfo.versionCode) {
            sAppInfo.versionCode = DeviceUtil.getAppVersionCode(sApplication);
        }

        return sAppInfo.versionCode;
    }

    /**
     * Result is never null or empty, so it is cached after the first call; for example, extra
     * {"publishChannel":"C7"} gives "C7", while an empty extra, text that is not JSON, or JSON
     * without the key gives "A0000001".
     */
    public static String getAppPublishChannel() {
        if (null == sAppInfo.publishChannel) {
            String appExtra = getAppExtra();
            String publishChannel = null;
            if (!TextUtils.isEmpty(appExtra)) {
                // Preset so that a parse exception, which is swallowed below, leaves this fallback
                // in place.
                publishChannel = "A0000001";
                try {
                    // optString returns an empty string when the key is absent, which the check
                    // below turns into the fallback.
                    publishChannel = new JSONObject(appExtra).optString("publishChannel");
                } catch (Exception e) {
                }
            }
            sAppInfo.publishChannel = TextUtils.isEmpty(publishChannel)
                    ? "A0000001"
                    : publishChannel;
        }

        return sAppInfo.publishChannel;
    }

    public static String getAppContactChannel() {
        if (null == sAppInfo.contactChannel) {
            sAppInfo.contactChannel = DeviceUtil.getAppContactChannel(sApplication);
        }

        return sAppInfo.contactChannel;
    }

    public static String getAppExtra() {
        if (null == sAppInfo.extra) {
            sAppInfo.extra = DeviceUtil.getExtraInfo(sApplication);
        }

        return sAppInfo.extra;
    }

    public static void setMerchant(String merchant) {
        // Stored as given, including null; getMerchant normalizes on read.
        sAppInfo.merchant = merchant;
    }

    public static String getMerchant() {
        // Null reads as an empty string, and the result is upper-cased with the default locale on
        // every call, so "abc" gives "ABC".
        String merchant = (sAppInfo.merchant != null) ? sAppInfo.merchant : "";
        return merchant.toUpperCase();
    }

    public static boolean isDebug() {
        // Reads FLAG_DEBUGGABLE from the application info on each call instead of caching it.
        return (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getMacAddress() {
        if (null == sDeviceInfo.macAddress) {
            sDeviceInfo.macAddress = DeviceUtil.getMacAddress(sApplication);
        }
        return sDeviceInfo.macAddress;
    }

    public static String getImei() {
        if (null == sDeviceInfo.imei) {
            sDeviceInfo.imei = DeviceUtil.getDeviceIMEI(sApplication);
        }
        return sDeviceInfo.imei;
    }

    public static String getImsi() {
        if (null == sDeviceInfo.imsi) {
            sDeviceInfo.imsi = DeviceUtil.getDeviceIMSI(sApplication);
        }
        return sDeviceInfo.imsi;
    }

    public static String getManufacturer() {
        if (null == sDeviceInfo.manufacturer) {
            sDeviceInfo.manufacturer = DeviceUtil.getManufacturer();
        }
        return sDeviceInfo.manufacturer;
    }

    public static String getPhoneModel() {
        if (null == sDeviceInfo.phoneModel) {
            sDeviceInfo.phoneModel = DeviceUtil.getDeviceModel();
        }
        return sDeviceInfo.phoneModel;
    }

    public static String getOsType() {
        if (null == sDeviceInfo.osType) {
            sDeviceInfo.osType = DeviceUtil.getPlatform();
        }
        return sDeviceInfo.osType;
    }

    public static String getOsVersion() {
        if (null == sDeviceInfo.osVersion) {
            sDeviceInfo.osVersion = DeviceUtil.getOsVersion();
        }
        return sDeviceInfo.osVersion;
    }

    public static String getRomDisplayName() {
        if (null == sDeviceInfo.romDisplayName) {
            sDeviceInfo.romDisplayName = DeviceUtil.getRomDisplayName();
        }
        return sDeviceInfo.romDisplayName;
    }

    public static int getScreenHeight() {
        // Width and height are fixed at their first read, so later changes to the display are not
        // reflected.
        if (-1 == sDeviceInfo.screenHeight) {
            sDeviceInfo.screenHeight = DeviceUtil.getScreenHeight(sApplication);
        }
        return sDeviceInfo.screenHeight;
    }

    public static int getScreenWidth() {
        if (-1 == sDeviceInfo.screenWidth) {
            sDeviceInfo.screenWidth = DeviceUtil.getScreenWidth(sApplication);
        }

        return sDeviceInfo.screenWidth;
    }

    public static String getDeviceId() {
        if (null == sDeviceInfo.deviceId) {
            sDeviceInfo.deviceId = DeviceUtil.getDeviceId(sApplication);
        }
        return sDeviceInfo.deviceId;
    }

    public static int getMemorySize() {
        if (-1 == sDeviceInfo.totalMemorySize) {
            sDeviceInfo.totalMemorySize = DeviceUtil.getTotalMemory();
        }
        return sDeviceInfo.totalMemorySize;
    }

    public static int getDiskSize() {
        if (-1 == sDeviceInfo.totalDiskSize) {
            sDeviceInfo.totalDiskSize = DeviceUtil.getTotalDiskSize();
        }

        return sDeviceInfo.totalDiskSize;
    }

    public static String getIpAddress() {
        // Not cached, so each call of this and the other network getters queries DeviceUtil anew.
        return DeviceUtil.getLocalIpAddress(sApplication);
    }

    public static String getNetType() {
        return DeviceUtil.getNetType(sApplication);
    }

    public static boolean isNetworkConnected() {
        return DeviceUtil.isNetworkConnected(sApplication);
    }

    public static int getBatteryLevel() {
        // Percentage from 0 to 100 once a broadcast has arrived, otherwise -1.
        return sBatteryLevel;
    }

    public static String getSerial() {
        if (null == sDeviceInfo.serial) {
            sDeviceInfo.serial = DeviceUtil.getSerialNo();
        }
        return sDeviceInfo.serial;
    }

    public static String getAndroidId() {
        if (null == sDeviceInfo.androidId) {
            sDeviceInfo.androidId = DeviceUtil.getAndroidId(sApplication);
        }

        return sDeviceInfo.androidId;
    }

    public static String getCellLocation() {
        return DeviceUtil.getCellLocation(sApplication);
    }

    public static boolean hasSim() {
        // -1 means not checked; the boolean is stored as RESULT_TRUE or RESULT_FALSE so the check
        // runs only once.
        if (-1 == sDeviceInfo.hasSim) {
            sDeviceInfo.hasSim = DeviceUtil.hasSim(sApplication) ? RESULT_TRUE : RESULT_FALSE;
        }
        return sDeviceInfo.hasSim == RESULT_TRUE;
    }

    public static String getPhoneNo() {
        if (null == sDeviceInfo.phoneNo) {
            sDeviceInfo.phoneNo = DeviceUtil.getPhoneNo(sApplication);
        }

        return sDeviceInfo.phoneNo;
    }

    public static boolean isEmulator() {
        if (-1 == sDeviceInfo.isEmulator) {
            sDeviceInfo.isEmulator = DeviceUtil.isEmulator(sApplication)
                    ? RESULT_TRUE : RESULT_FALSE;
        }

        return sDeviceInfo.isEmulator == RESULT_TRUE;
    }

    /**
     * @return bytes received plus sent by this app's uid, in KB
     */
    public static int getNetworkTraffic() {
        // Long division by 1024 happens before the cast to int, so 2,048,576 bytes in total give
        // 2000 KB; TrafficStats reports UNSUPPORTED (-1) per counter, so unsupported counters add
        // up to -2, which divides to 0.
        return (int) ((TrafficStats.getUidRxBytes(Process.myUid())
                + TrafficStats.getUidTxBytes(Process.myUid())) / 1024);
    }

    private static void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            // Float math before truncation keeps the fraction, so level 45 on scale 50 gives
            // 45*100/50 = 90; a missing level extra counts as 0 and a missing scale as 100.
            @Override public void onReceive(Context context, Intent intent) {
                // battery level as a percentage of the reported scale
                sBatteryLevel = (int) (
                        ((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)) * 100
                                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            }
        };

        // Registered on the application context with no handler, so onReceive runs on the main
        // thread and writes sBatteryLevel for as long as the process lives.
        sApplication.registerReceiver(batteryReceiver, batteryFilter);
    }
}
