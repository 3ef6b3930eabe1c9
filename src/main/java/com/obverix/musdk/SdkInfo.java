package com.obverix.musdk;

/**
 * Utility for getting Sdk Info.
 */
public class SdkInfo {

    /**
     * The SDK version.
     */
    public static final String VERSION = "0.0.1";

}
