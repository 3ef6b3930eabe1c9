/*
 * Base for repeating tasks: adds frequency, end-action and onStart/onEnd fields to what BaseTask
 * holds, and supplies both scheduling hooks that BaseTask leaves abstract.
 */
package net.jalvaria.advertisedisplay.tasks.item;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public abstract class BaseRepeatTask extends BaseTask {
    private long frequency;
    private String endAction;

    private boolean onStart;
    private boolean onEnd;

    @Override
    public void register(Context context, AlarmManager amgr) {
    }

    @Override
    public PendingIntent createPendingIntent() {
        return null;
    }
}
