/*
 * Drives a countdown on a TextView. Starting disables the view, and a background task publishes
 * the remaining milliseconds about every 300 ms. Each update shows the time as whole seconds
 * through the progress pattern. When the countdown finishes, the view gets its normal text back
 * and is re-enabled. Start times live in a static map keyed by a tag, so a new controller for the
 * same tag can pick up a running countdown with restoreState. Call destroy when the view goes
 * away.
 */
package net.jalvaria.util;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;

public class CountDownController {
    public static final String DEFAULT_PROGRESS_TEXT_PATTERN = "<f s='0.8'>已发送(%02ds)</f>";
    public static final int DEFAULT_COUNT_DOWN_DURATION = 60 * 1000;
    /**
     * Shared by all instances. Every access is synchronized on the map because the background task
     * reads and writes it.
     */
    private static final HashMap<String, Long> sStartTicks = new HashMap<String, Long>();

    private Context mContext;
    private TextView mTextView;
    private String mNormalText;
    private int mCountDownDuration = DEFAULT_COUNT_DOWN_DURATION;
    private String mProgressTextPattern = DEFAULT_PROGRESS_TEXT_PATTERN;
    private String mCountDownTag;
    private AsyncTask mCountDownTask;

    public CountDownController(Context context, TextView textView) {
        if (context == null || textView == null) {
            throw new NullPointerException();
        }
        this.mContext = context;
        this.mTextView = textView;
        this.mNormalText = textView.getText().toString();
        // The default tag is the context's class name, so controllers created by the same kind of
        // context share one countdown. setTag replaces it and needs to be called before
        // restoreState or startCountDown to take effect.
        this.mCountDownTag = context.getClass().getName();
    }

    public void restoreState() {
        Long lastStartTick;
        synchronized (sStartTicks) {
            lastStartTick = sStartTicks.get(mCountDownTag);
        }
        // Resumes only when the stored start is younger than the duration. The task then reuses
        // that start time, so the display continues rather than starting over.
        if (lastStartTick != null && System.currentTimeMillis() - lastStartTick < mCountDownDuration) {
            startCountDown();
        }
    }

    public void startCountDown() {
        if (mCountDownTask != null) {
            // cancel last
            mCountDownTask.cancel(true);
        }
        mCountDownTask = new CountDownTask() {

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Clears the handle after the completion reset, so a later startCountDown has
                // nothing to cancel.
                mCountDownTask = null;
            }
        };
        mCountDownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setState(String text, boolean enabled) {
        mTextView.setText(text);
        setState(enabled);
    }

    public void setState(boolean enabled) {
        mTextView.setEnabled(enabled);
    }

    public void reset() {
        setState(mNormalText, true);
        synchronized (sStartTicks) {
            sStartTicks.remove(mCountDownTag);
        }
    }

    public void destroy() {
        if (mCountDownTask != null) {
            mCountDownTask.cancel(true);
        }
        mContext = null;
        mCountDownTask = null;
        mTextView = null;
    }

    public void setNormalText(String mNormalText) {
        this.mNormalText = mNormalText;
    }

    public void setProgressTextPattern(String progressTextPattern) {
        this.mProgressTextPattern = progressTextPattern;
    }

    public void setCountDownDuration(int duration) {
        this.mCountDownDuration = duration;
    }

    public boolean isEnabled() {
        return mTextView.isEnabled();
    }

    public void setTag(String tag) {
        this.mCountDownTag = tag;
    }

    private class CountDownTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CountDownController.this.setState(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Long startMilli;
            synchronized (sStartTicks) {
                startMilli = sStartTicks.get(mCountDownTag);
                // A missing or expired start begins a new countdown, while an unexpired one is
                // kept; keeping it is what lets restoreState continue where it left off.
                if (startMilli == null || System.currentTimeMillis() - startMilli > mCountDownDuration) {
                    startMilli = System.currentTimeMillis();
                    sStartTicks.put(mCountDownTag, startMilli);
                }
            }
            while (true) {
                long currentMilli = System.currentTimeMillis();
                long duration = currentMilli - startMilli;
                long left = mCountDownDuration - duration;
                if (left <= 0) {
                    publishProgress(0L);
                    break;
                } else {
                    publishProgress(left);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // The null check covers updates that arrive after destroy has cleared the view.
            if (values.length > 0 && mTextView != null) {
                long left = (Long) values[0];
                // Rounds to the nearest second, so 4,400 ms left is passed to the %02d pattern as
                // 4 and shows as 04, and 59,600 ms shows as 60.
                mTextView.setText(String.format(mProgressTextPattern, (int) Math.round(left / 1000.0f)));
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            reset();
        }
    }
}
