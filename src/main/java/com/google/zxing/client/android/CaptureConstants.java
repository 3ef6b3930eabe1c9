package com.google.zxing.client.android;

/**
 * This class contains all the configurable parameters for ZXingLibrary.
 * This class can be difined according to the project's conditions
 */
public interface CaptureConstants {
	/**
	 * PORTRAIT is used to difine the vertical view of ZXingActivity
	 */
	final boolean PORTRAIT = true;

}
