/*
 * A plain carrier filled through setters and never read back here: with no getters, the values
 * leave only by serializing the object. If that is done by field reflection, as Gson does, each
 * field name is its JSON key, and renaming a field changes what the header carries.
 */
package com.obverix.musdk.httprequest;

/**
 * Device and app facts sent as JSON in every request's EnvParams header (see Config.envParams).
 */
public class EnvParams {
    private String ip;
    private String mac;
    private String imei;
    private String imsi;
    private String manufacturer;
    private String phoneModel;
    private String os;
    private String osVersion;
    /**
     * Resolution is one string, so the caller decides how width and height are joined.
     */
    private String resolution;
    private String appName;
    private String appType;
    private String appVersion;
    private String internetType;
    /**
     * Set through setIsEmulator; an unset flag stays false.
     */
    private boolean isEmulator;
    private String deviceId;
    private String channel;
    private String merchant;
    private String publish;
    /**
     * Unset coordinates stay 0.0, the same as a real position at latitude and longitude zero, so a
     * reader can't tell never-set from set.
     */
    private double longitude;
    private double latitude;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setInternetType(String internetType) {
        this.internetType = internetType;
    }

    public void setIsEmulator(boolean isEmulator) {
        this.isEmulator = isEmulator;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
