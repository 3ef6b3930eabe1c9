/*
 * Entry point for apps reporting events. onEventOccur queues a database save on a single-thread
 * executor, then tryToCommitEvents decides whether to start a CommitEventTask, which uploads on
 * the AsyncTask pool. The database, the saved settings and the current task are held in static
 * fields shared by all calls. The last successful upload time is kept in shared preferences
 * through EventControllerParams.
 */
package com.elrevan.userbehaviourcollector;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvaria.util.log.Log;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;

public class EventCollector {

    private static final String TAG = "EventCollector";

    private static EventDB db;
    private static EventControllerParams params;
    private static CommitEventTask commitEventTask;

    /**
     * One thread runs the saves in the order they are queued.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static EventDB getDB(Context context) {
        if (db == null)
            db = new EventDB(context);
        return db;
    }

    private static EventControllerParams getParams(Context context) {
        if (params == null) {
            params = new EventControllerParams(context);
            params.load();
        }
        return params;
    }

    public static void onEventOccur(Context context, Event event) {
        EventCollector.onEventOccur(context, new Event[]{event});
    }

    public static void onEventOccur(Context context,final Event[] events) {
        // The application context is used instead of the caller's, so the static fields and the
        // tasks do not hold on to a short-lived context.
        final Context finalContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                 getDB(finalContext).saveEvent(events);
            }
        });
        // The save runs on the executor while the commit task runs elsewhere, so the events just
        // queued may be sent by this commit or by a later one.
        tryToCommitEvents(finalContext);
    }

    private static void tryToCommitEvents(Context context) {

        // Example: last success at tick 0 and now 3,700,000 ms; the elapsed time exceeds
        // 3,600,000, so a commit starts if no task is still running.
        boolean needCommit = System.currentTimeMillis() - getParams(context).lastSuccessUpdateMilli > Constants.COMMIT_TIME_INTERVAL
                && (commitEventTask == null || commitEventTask.getStatus() == AsyncTask.Status.FINISHED);
        Log.d(TAG, "tryToCommitEvents needCommit: " + needCommit);
        if (needCommit) {
            commitEventTask = new CommitEventTask(context) {
                @Override
                protected void onPostExecute(Boolean o) {
                    super.onPostExecute(o);
                    // Only a true result moves the last-success time, so a failed or empty run
                    // lets the next event try again.
                    if (Boolean.TRUE.equals(o)) {
                        getParams(context).lastSuccessUpdateMilli = System.currentTimeMillis();
                        getParams(context).save();
                    }
                }
            };
            //  使用executeOnExecutor启动AsyncTask，使AsyncTask在同一线程池上执行
            commitEventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Event[][]{});
        }
    }

    public static class EventControllerParams extends AbsSharedPreferencesData {

        public EventControllerParams(Context context) {
            super(context);
        }

        /**
         * Milliseconds of the last successful upload, persisted by save().
         */
        public long lastSuccessUpdateMilli;

        @Override
        public String getName() {
            return "EventControllerParams";
        }
    }

    public void onTurnToBackground() {
    }

}
