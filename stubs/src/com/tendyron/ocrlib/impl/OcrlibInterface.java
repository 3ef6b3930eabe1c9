/*
 * Stand-in for the OCR library com.tendyron.ocrlib (not served by the registry): what an app
 * implements to scan ID cards and bank cards. The scanner's answer reaches the caller in the
 * scanner activity's result data, under the keys com.tendyron.ocrlib.*.
 */
package com.tendyron.ocrlib.impl;

import android.content.Intent;

public interface OcrlibInterface {

    /** Starts the service for the user with the scanner's app key. */
    void ocrService(String user, String appKey);

    /** Prepares the intent of the ID card scanner: side 1 front, 2 back; the picture quality. */
    void startScanIDCardActivity(Intent intent, int side, int quality);

    void startScanBankCardActivity(Intent intent);

    /** Takes the ID card scanner's result before the caller reads it. */
    void ScanIDCardActivityResult(int resultCode, Intent data);

    void ScanBankCardActivityResult(int resultCode, Intent data);
}
