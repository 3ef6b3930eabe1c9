/*
 * Holds the SDK's on/off switches for location, camera, contacts and call log, plus an optional
 * UiConfiguration. Every setter returns the same instance, so calls can be chained. MuH5Activity
 * styles its views from the UiConfiguration only when it is not null.
 */
package com.obverix.musdk;

public class Option {
    private boolean mLbsEnable;
    private boolean mCameraEnable;
    private boolean mContactsEnable;
    private boolean mCallLogEnable;
    private UiConfiguration mUiConfiguration;

    /**
     * Turns all four switches on and leaves the UI configuration null. A plain new Option()
     * instead starts with every switch false and no configuration.
     */
    public static Option getDefault() {
        Option option = new Option();
        option.setLbsEnable(true)
                .setCallLogEnable(true)
                .setCameraEnable(true)
                .setContactsEnable(true)
                .setUiConfiguration(null);
        return option;
    }

    public boolean isLbsEnable() {
        return mLbsEnable;
    }

    public Option setLbsEnable(boolean lbsEnable) {
        mLbsEnable = lbsEnable;
        return this;
    }

    public boolean isCameraEnable() {
        return mCameraEnable;
    }

    public Option setCameraEnable(boolean cameraEnable) {
        mCameraEnable = cameraEnable;
        return this;
    }

    public boolean isContactsEnable() {
        return mContactsEnable;
    }

    public Option setContactsEnable(boolean contactsEnable) {
        mContactsEnable = contactsEnable;
        return this;
    }

    public boolean isCallLogEnable() {
        return mCallLogEnable;
    }

    public Option setCallLogEnable(boolean callLogEnable) {
        mCallLogEnable = callLogEnable;
        return this;
    }

    public UiConfiguration getUiConfiguration() {
        return mUiConfiguration;
    }

    public Option setUiConfiguration(UiConfiguration uiConfiguration) {
        this.mUiConfiguration = uiConfiguration;
        return this;
    }
}
