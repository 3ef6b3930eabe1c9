package com.elrevan.sytalor.app.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class Utils {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    private static long sLastClickTime;

    /**
     * True when the previous call was less than half a second ago; every call counts as a click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && PHONE_NUMBER.matcher(number).matches();
    }
}
