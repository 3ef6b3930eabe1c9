/*
 * Common base of the task items: holds id, type, time and an action string, and leaves scheduling
 * to subclasses. cancel hands whatever createPendingIntent builds to AlarmManager.cancel.
 */
package net.jalvaria.advertisedisplay.tasks.item;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public abstract class BaseTask {
    private int id;
    private String type;
    private long time;

    private String aciton;

    public abstract void register(Context context, AlarmManager amgr);

    public abstract PendingIntent createPendingIntent();

    public void cancel(AlarmManager amgr) {
        amgr.cancel(createPendingIntent());
    }
}
