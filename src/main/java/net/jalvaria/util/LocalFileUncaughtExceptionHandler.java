/*
 * Crash reporter chained in front of an existing handler. For each uncaught exception it writes
 * the thread name and stack trace to a new file in the app's files/crash directory. It then passes
 * the same thread and exception to the handler given to the constructor, when one was given.
 */
package net.jalvaria.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.jalvaria.util.log.Log;

/**
 * Writes each uncaught exception to files/crash/&lt;time&gt;.txt, then hands it to the handler that
 * was installed before.
 */
public class LocalFileUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CRASH";

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public LocalFileUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        mContext = context.getApplicationContext();
        mDefaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Milliseconds in the name keep two crashes within the same second in separate files,
            // and Locale.US keeps the digits ASCII.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".txt";
            PrintStream ps = new PrintStream(new FileOutputStream(new File(dir, name)));
            ps.println("thread: " + thread.getName());
            ex.printStackTrace(ps);
            ps.close();
        } catch (Exception e) {
            Log.w(TAG, "write crash file failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
