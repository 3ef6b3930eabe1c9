/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location fix, with its address
 * when the client asked for one (see LocationClient).
 */
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mProvince;
    private final String mCity;

    BDLocation(double latitude, double longitude, String province, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean hasAddr() {
        return mProvince != null || mCity != null;
    }

    public String getProvince() {
        return mProvince != null ? mProvince : "";
    }

    public String getCity() {
        return mCity != null ? mCity : "";
    }
}
