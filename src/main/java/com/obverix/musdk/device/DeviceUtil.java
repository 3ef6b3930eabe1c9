/*
 * Static helpers that each read one fact from the package manager, Build, telephony, connectivity,
 * network interfaces or /proc, with no caching here. Most failures are absorbed. Telephony,
 * meta-data and interface reads catch any exception and give "". The version name gives null, and
 * the version code and total memory give -1. Telephony reads share telephony(), network-state
 * reads share activeNetwork(), and nonNull turns platform nulls into "". getDeviceId layers two of
 * these reads: the IMEI first, with the Android id as the fallback.
 */
package com.obverix.musdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.httprequest.Config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads app and device facts from the platform; Device caches them. A fact the platform refuses
 * (missing permission, no radio) reads as "".
 */
class DeviceUtil {

    static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    static String getPlatform() {
        return "android";
    }

    static String getAppVersionName(Context context) {
        try {
            // Flags 0 asks only for basic package info; any failure, such as the package not being
            // found, gives null instead of a version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    static int getAppVersionCode(Context context) {
        try {
            // Same lookup as getAppVersionName; any failure gives -1.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The application meta-data "channel".
     */
    static String getAppContactChannel(Context context) {
        return getMetaData(context, Config.CHANNEL);
    }

    /**
     * The application meta-data "extra": a JSON object such as {"publishChannel": "..."}.
     */
    static String getExtraInfo(Context context) {
        return getMetaData(context, "extra");
    }

    /**
     * Loads the application's meta-data bundle and returns the named entry as text. A missing
     * bundle, a missing key or any exception gives "". Non-string values go through
     * String.valueOf, so an integer entry 5 comes back as "5".
     */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    static String getMacAddress(Context context) {
        try {
            // Interfaces are tried in the order the platform lists them, and the first one that
            // passes the filter below decides the result.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is masked to 0..255 and printed as two lower-case hex digits, with
                    // colons between them: bytes 2, 0 and -85 give "02:00:ab".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    static String getDeviceIMEI(Context context) {
        try {
            // Without the phone-state permission the platform throws, and a missing telephony
            // service makes telephony() null. Both land in the catch and give "", as does a null
            // id.
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    static String getDeviceIMSI(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getRomDisplayName() {
        return Build.DISPLAY;
    }

    static int getScreenHeight(Context context) {
        // Display metrics follow the current orientation, so width and height swap when the screen
        // turns.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * The IMEI where readable, else the Android id.
     */
    static String getDeviceId(Context context) {
        // getDeviceIMEI gives "" instead of null, so an unreadable IMEI shows up as length 0 and
        // selects the Android id.
        String imei = getDeviceIMEI(context);
        return imei.length() > 0 ? imei : getAndroidId(context);
    }

    /**
     * @return total memory in MB (MemTotal of /proc/meminfo), -1 when unreadable
     */
    static int getTotalMemory() {
        String meminfo = FileUtil.readFileToString("/proc/meminfo");
        // A null read skips parsing and falls through to -1.
        if (meminfo != null) {
            for (String line : meminfo.split("\n")) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped before parsing: "MemTotal:  3882148 kB" leaves
                    // 3882148 kB, and dividing by 1024 gives 3791 MB. Only the first MemTotal line
                    // counts.
                    return (int) (Long.parseLong(line.replaceAll("\\D", "")) / 1024);
                }
            }
        }
        return -1;
    }

    /**
     * @return size of the data partition in MB
     */
    static int getTotalDiskSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // getTotalBytes is a long, so the division happens before the int cast: 32000000000 bytes
        // / 1048576 = 30517 MB.
        return (int) (statFs.getTotalBytes() / (1024 * 1024));
    }

    static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first non-loopback IPv4 address in interface order wins. IPv6 addresses
                    // are skipped, and "" means none was found or enumeration failed.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return "WIFI", "MOBILE" (the type names of the platform), or "NONE" without a connection
     */
    @SuppressWarnings("deprecation")
    static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected still counts as "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    @SuppressWarnings("deprecation")
    static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    static String getSerialNo() {
        return Build.SERIAL;
    }

    static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    static String getCellLocation(Context context) {
        try {
            Object cell = telephony(context).getCellLocation();
            // The text is whatever toString of the platform's cell location object gives; a null
            // location or any exception gives "".
            return cell == null ? "" : cell.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static boolean hasSim(Context context) {
        // Only the ready state counts; absent, locked or unknown SIM states all give false.
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @SuppressWarnings("MissingPermission")
    static String getPhoneNo(Context context) {
        try {
            return nonNull(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    static boolean isEmulator(Context context) {
        // Six substring checks on build properties; any single match reports an emulator, so a
        // real device whose model or fingerprint carries one of these strings counts as one too.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
