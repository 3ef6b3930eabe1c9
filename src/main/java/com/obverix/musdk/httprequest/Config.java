/*
 * Supplies the settings an HTTP request implementation reads: a debug flag, a user agent, a 1 MiB
 * response cache under the app cache directory, SSL and cache switches, and timeout arrays for
 * each kind of request. envParams gathers device and app details from Device into an EnvParams
 * object, optionally adds coordinates from GeoLocation, and serializes the result to JSON with
 * Gson. A Config is bound to the Context it was built with, and that Context must not be null.
 */
package com.obverix.musdk.httprequest;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.obverix.musdk.MuSdk;
import com.obverix.musdk.device.Device;
import com.obverix.musdk.geolocation.GeoLocation;
import com.obverix.musdk.geolocation.LocationListener;

import java.io.File;

/**
 * config
 */
public class Config {

    /**
     * Three-slot timeout tables in milliseconds. Normal requests use 15 s in every slot, while
     * downloads and uploads keep 15 s in the first slot and raise the other two to 30 s and 120 s.
     */
    private static final int[] NORMAL_TIMEOUT = new int[] {
            1000 * 15,
            1000 * 15,
            1000 * 15
    };

    private static final int[] DOWNLOAD_TIMEOUT = new int[] {
            1000 * 15,
            1000 * 30,
            1000 * 30
    };

    private static final int[] UPLOAD_TIMEOUT = new int[] {
            1000 * 15,
            1000 * 120,
            1000 * 120
    };

    private Context mContext;

    public Config(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        mContext = context;
    }

    public final static String ENV_PARAMS = "EnvParams";

    public final static String USER_AGENT = "User-Agent";

    public final static String CHANNEL = "channel";

    public boolean isDebug() {
        return Device.isDebug();
    }

    public String userAgent() {
        return "musdk-android";
    }

    public int cacheMaxSize() {
        // 1M
        return 1 * 1024 * 1024;
    }

    public boolean enableSSLVerification() {
        return true;
    }

    public boolean enableCache() {
        return true;
    }

    public File cacheDir() {
        // When the context reports no cache directory, null is returned; otherwise the cache lives
        // in an xhrcache subfolder.
        File cacheDir = mContext.getCacheDir();
        if (cacheDir != null) {
            return new File(cacheDir, "xhrcache");
        }
        return null;
    }

    public String envParams() {
        final EnvParams envParams = new EnvParams();
        envParams.setIp(Device.getIpAddress());
        envParams.setMac(Device.getMacAddress());
        envParams.setImei(Device.getImei());
        envParams.setImsi(Device.getImsi());
        envParams.setManufacturer(Device.getManufacturer());
        envParams.setPhoneModel(Device.getPhoneModel());
        envParams.setOs(Device.getOsType());
        envParams.setOsVersion(Device.getOsVersion());
        // Height comes first, so a screen 1080 px wide and 1920 px tall gives "1920x1080".
        envParams.setResolution(Device.getScreenHeight() + "x" + Device.getScreenWidth());
        envParams.setAppName(Device.getAppName());
        envParams.setAppType(Device.getAppType());
        envParams.setAppVersion(Device.getAppVersionName());
        envParams.setInternetType(Device.getNetType());
        envParams.setIsEmulator(Device.isEmulator());
        envParams.setDeviceId(Device.getDeviceId());
        envParams.setChannel(Device.getAppContactChannel());
        envParams.setMerchant(Device.getMerchant());
        envParams.setPublish(Device.getAppPublishChannel());
        // -999 marks missing coordinates and stays in the JSON unless the location callback has
        // already run when the object is serialized below.
        envParams.setLongitude(-999);
        envParams.setLatitude(-999);

        if (MuSdk.getOption().isLbsEnable()) {
            // useCache true lets GeoLocation answer synchronously from its cache or from the
            // passive provider; only in that case are the coordinates set before toJson runs.
            GeoLocation.getInstance().getLocationOnce(true, new LocationListener() {

                @Override
                public void OnReceiveLocation(Location location) {
                    if (location != null) {
                        envParams.setLongitude(location.getLongitude());
                        envParams.setLatitude(location.getLatitude());
                    } else {
                        envParams.setLongitude(-999);
                        envParams.setLatitude(-999);
                    }
                }
            });
        }

        return new Gson().toJson(envParams);
    }

    public int[] normalTimeoutMs() {
        // The same static array is returned on every call, not a copy.
        return NORMAL_TIMEOUT;
    }

    public int[] downloadTimeoutMs() {
        return DOWNLOAD_TIMEOUT;
    }

    public int[] uploadTimeoutMs() {
        return UPLOAD_TIMEOUT;
    }

}
