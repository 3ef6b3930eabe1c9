package com.elrevan.sytalor.app.ccb;

import android.content.Context;

import com.ccb.crypto.tp.tool.eSafeLib;

/**
 * The bank's security library, one for the app, under the key the bank gave the app.
 */
public class EsafeUtils {
    public static final String eSafeKey = "YOUR_CCB_ESAFE_KEY";

    private static eSafeLib sESafeLib;

    public static synchronized eSafeLib getESafeLib(Context context) {
        if (sESafeLib == null) {
            sESafeLib = new eSafeLib(context, eSafeKey);
        }
        return sESafeLib;
    }
}
