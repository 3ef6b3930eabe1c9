/*
 * Base for one-time tasks: supplies the register and createPendingIntent hooks that BaseTask
 * leaves abstract, so subclasses need not.
 */
package net.jalvaria.advertisedisplay.tasks.item;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public abstract class BaseOneTimeTask extends BaseTask {
    @Override
    public void register(Context context, AlarmManager amgr) {
    }

    @Override
    public PendingIntent createPendingIntent() {
        return null;
    }
}
