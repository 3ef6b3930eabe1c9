/*
 * Fetches a single device location for callers and keeps the most recent good fix in a
 * process-wide static cache. getLocationOnce first tries the cache (when allowed and younger than
 * CACHE_TIME), then the passive provider's last known fix, and otherwise registers one framework
 * listener on the network and GPS providers plus a 10-second main-thread timeout. The anonymous
 * listener and the timeout share a LocationListenerBundle whose hasReturn flag lets only the first
 * of them call the caller back; both also read and write sCache and sCacheLastUpdateTime.
 * isAvailableLocation is applied before any fix is stored in the cache.
 */
package com.obverix.musdk.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.logger.MuLog;

public class GeoLocation {

    /** 15 * 60 * 60 * 1000 */
    private final static long CACHE_TIME = 54000000L;

    private final static String TAG = "GeoLocation";

    /**
     * Last fix that passed isAvailableLocation, shared by every request in the process and
     * replaced by whichever request stores a newer one.
     */
    private static Location sCache;

    /**
     * Wall-clock millis at which sCache was stored; the age checks against CACHE_TIME subtract
     * this from System.currentTimeMillis().
     */
    private static long sCacheLastUpdateTime;

    /**
     * volatile is what makes the double-checked locking in getInstance work, so another thread
     * cannot see a partially built instance.
     */
    private static volatile GeoLocation instance;

    public Context mContext;

    public GeoLocation() {
        mContext = ContextHolder.getApplicationContext();
    }

    public static GeoLocation getInstance() {
        if (instance == null) {
            synchronized (GeoLocation.class) {
                if (instance == null) {
                    instance = new GeoLocation();
                }
            }
        }

        return instance;
    }

    /**
     * 获取一次当前位置
     * 
     * @param useCache
     *            是否采用CACHE_TIME内的缓存
     * @param locationListener
     *            只在有结果之后回调一次，如果获取位置失败，也会给回调。回调的location如果为null，则表示获取失败。
     */
    public void getLocationOnce(boolean useCache, final LocationListener locationListener) {
        // Null is rejected up front because the cache, passive and timeout paths all call the
        // listener without a null check.
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener cannot be null!");
        }
        if (useCache) {
            // With a fix stored 1 hour ago, 3,600,000 < 54,000,000, so the cached fix is delivered
            // synchronously on the calling thread and no provider is queried.
            if (sCache != null && System.currentTimeMillis() - sCacheLastUpdateTime < CACHE_TIME) {
                locationListener.OnReceiveLocation(sCache);
                return;
            }
        }
        int permissionState = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            //被动定位
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (isAvailableLocation(location)) {
                if (useCache) {
                    sCache = location;
                    sCacheLastUpdateTime = System.currentTimeMillis();
                    locationListener.OnReceiveLocation(sCache);
                    return;
                }
            }

        // 状态监听
        final LocationListenerBundle listenerBundle = new LocationListenerBundle(false, locationListener);
        final android.location.LocationListener listener = new android.location.LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                //监视地理位置服务状态的改变

                switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    MuLog.info(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    MuLog.info(TAG, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    MuLog.info(TAG, "当前GPS状态为可见状态");
                    break;
                }

            }

            @Override
            public void onProviderEnabled(String provider) {
                MuLog.info(TAG, "enable provider:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                MuLog.info(TAG, "disable provider:" + provider);
            }

            @Override
            public void onLocationChanged(Location location) {
                // Every acceptable update refreshes the cache, even after the caller has been
                // answered, until the timeout unregisters the listener; only the first one reaches
                // the caller.
                if (isAvailableLocation(location)) {
                    sCache = location;
                    sCacheLastUpdateTime = System.currentTimeMillis();

                    if (!listenerBundle.hasReturn) {
                        listenerBundle.hasReturn = true;
                        listenerBundle.listener.OnReceiveLocation(sCache);
                    }
                }
            }
        };

        // 请求多种位置，以防万一
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, listener);

        // 10秒超时
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // removeUpdates is called only while fine-location permission is still granted at
                // the moment the timeout fires.
                int permissionState = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(listener);
                }

                if (listenerBundle.hasReturn) {
                    return;
                }
                // Falls back to a cache entry written by any request during the wait, provided it
                // is under CACHE_TIME old; otherwise null tells the caller that no fix was
                // obtained.
                if (isAvailableLocation(sCache) && System.currentTimeMillis() - sCacheLastUpdateTime < CACHE_TIME) {
                    listenerBundle.hasReturn = true;
                    listenerBundle.listener.OnReceiveLocation(sCache);
                } else {
                    listenerBundle.hasReturn = true;
                    listenerBundle.listener.OnReceiveLocation(null);
                }
            }
        }, 1000 * 10);

    }

    /**
     * Mutable holder for the once-only delivery flag, needed because a captured local variable
     * cannot be reassigned from inside the anonymous classes.
     */
    private class LocationListenerBundle {

        boolean hasReturn;

        LocationListener listener;

        public LocationListenerBundle(boolean hasReturn, LocationListener listener) {
            this.hasReturn = hasReturn;
            this.listener = listener;
        }

    }

    /**
     * Accepts a fix unless it is null or both coordinates lie within 0.01 degrees of zero; lat
     * 0.004, lon 0.008 is rejected, while lat 0.004, lon 116.4 is accepted.
     */
    public boolean isAvailableLocation(Location location) {
        return location != null && (Math.abs(location.getLongitude()) > 0.01f || Math.abs(location.getLatitude()) > 0.01f);
    }

}
