package com.elrevan.sytalor.app.ccb;

import android.content.Context;
import android.content.Intent;

import com.tendyron.ocrlib.impl.OcrlibInterface;

/**
 * Scans ID cards and bank cards for the bank's page with the card scanners: each scan's intent
 * carries the app key, the side and the picture quality; the scanner answers in its result data.
 */
public class OcrlibInterfaceImpl implements OcrlibInterface {
    static final String EXTRA_APP_KEY = "com.tendyron.ocrlib.app_key";
    static final String EXTRA_SIDE = "com.tendyron.ocrlib.side";
    static final String EXTRA_QUALITY = "com.tendyron.ocrlib.quality";

    private static OcrlibInterfaceImpl sInstance;

    private String mAppKey;

    public static synchronized OcrlibInterfaceImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OcrlibInterfaceImpl();
        }
        return sInstance;
    }

    @Override
    public void ocrService(String user, String appKey) {
        mAppKey = appKey;
    }

    @Override
    public void startScanIDCardActivity(Intent intent, int side, int quality) {
        intent.putExtra(EXTRA_APP_KEY, mAppKey);
        intent.putExtra(EXTRA_SIDE, side);
        intent.putExtra(EXTRA_QUALITY, quality);
    }

    @Override
    public void startScanBankCardActivity(Intent intent) {
        intent.putExtra(EXTRA_APP_KEY, mAppKey);
    }

    @Override
    public void ScanIDCardActivityResult(int resultCode, Intent data) {
    }

    @Override
    public void ScanBankCardActivityResult(int resultCode, Intent data) {
    }
}
