/*
 * Stand-in for the ID card scanner com.intsig.idcardscan (not served by the registry): the scanner
 * is a device (camera and recognition). It closes at once as a cancelled scan (RESULT_CANCELED,
 * no data).
 */
package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
