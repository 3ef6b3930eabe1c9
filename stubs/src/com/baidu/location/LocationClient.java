/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve.
 * The position is a device's: this stand-in reports the one set on this machine by the system
 * property baidu.location = "latitude,longitude[,province[,city]]" (for example
 * "39.908,116.397,北京市,北京市"); unset, there is no fix. Between start() and stop() it reports
 * that fix to the listeners on the main thread, at once and then every scan span; the address
 * only when the option asks for it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY = "baidu.location";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private BDLocation mLastKnown;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            if (location != null) {
                mLastKnown = location;
                for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The last fix reported, else the position set on this machine (null without one). */
    public BDLocation getLastKnownLocation() {
        return mLastKnown != null ? mLastKnown : locate();
    }

    private BDLocation locate() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String province = mOption.mIsNeedAddress && parts.length > 2 ? parts[2].trim() : null;
            String city = mOption.mIsNeedAddress && parts.length > 3 ? parts[3].trim() : null;
            return new BDLocation(latitude, longitude, province, city);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
