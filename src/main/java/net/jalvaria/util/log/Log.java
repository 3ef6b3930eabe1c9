/*
 * Logging that replaces android.util.Log for the app. Each level method first writes to the system
 * log with the same tag, message and throwable. add then appends the stack trace text to the
 * message and records it in LogData with the level and the calling thread's name and id. Info has
 * no throwable variant.
 */
package net.jalvaria.util.log;

import net.jalvaria.util.logdisplay.LogData;

/**
 * Logs to the system log and keeps each line in LogData for the in-app log viewer.
 */
public class Log {
    /**
     * The app's package name; LogFile keeps its files under Android/data/&lt;pkgName&gt;/ when set.
     */
    public static String pkgName;

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
        add(DebugLevel.Verbose, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, msg, tr);
        add(DebugLevel.Verbose, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        add(DebugLevel.Debug, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
        add(DebugLevel.Debug, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        add(DebugLevel.Info, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        add(DebugLevel.Warning, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
        add(DebugLevel.Warning, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        add(DebugLevel.Error, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
        add(DebugLevel.Error, tag, msg, tr);
    }

    private static void add(DebugLevel level, String tag, String msg, Throwable tr) {
        if (tr != null) {
            // getStackTraceString renders the throwable with its causes, so the in-app viewer
            // shows the same trace as the system log.
            msg = msg + '\n' + android.util.Log.getStackTraceString(tr);
        }
        Thread t = Thread.currentThread();
        // The thread label has the form name(id), so a thread named "worker" with id 12 gives
        // "worker(12)" and lines from different threads can be told apart.
        LogData.addLog(level, tag, msg, t.getName() + "(" + t.getId() + ")");
    }
}
