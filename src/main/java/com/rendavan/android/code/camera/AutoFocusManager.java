/*
 * start, stop and onAutoFocus are synchronized and share two flags. focusing blocks a second
 * autoFocus while one is pending. stopped is never cleared once set, so a stopped manager cannot
 * restart. The retry task just calls start again.
 */
package com.rendavan.android.code.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps an auto or macro focusing camera focused: one autoFocus pass right away, then one every
 * two seconds until stop(). Continuous focus modes need no help, so nothing runs for them.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    /**
     * Bound to the main looper, so scheduled retries run on the main thread whichever thread
     * started focusing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    AutoFocusManager(Camera camera) {
        this.camera = camera;
        String focusMode = camera.getParameters().getFocusMode();
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
        start();
    }

    synchronized void start() {
        if (!useAutoFocus || stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(this);
            // Set only after autoFocus returns, so a call that throws leaves focusing false and
            // the delayed retry can go ahead.
            focusing = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected exception while focusing", e);
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    synchronized void stop() {
        stopped = true;
        // Drops a pending retry; a callback arriving afterwards sees stopped and schedules
        // nothing.
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected exception while cancelling focusing", e);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // Cleared first so the next scheduled start is not refused as still focusing.
        focusing = false;
        if (!stopped) {
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }
}
