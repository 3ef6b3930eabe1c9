/*
 * Static pass-throughs to android.util.Log at debug, info, warn and error levels. There is no
 * level filter, so debug lines are written in every build.
 */
package com.obverix.musdk.logger;

import android.util.Log;

/**
 * SDK log: every line goes to logcat under the caller's tag.
 */
public class MuLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        // The throwable's toString serves as the message, or "null" when t is null.
        Log.e(tag, String.valueOf(t), t);
    }
}
