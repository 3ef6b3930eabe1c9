/*
 * Abstract callbacks for the loading lifecycle of a DoRequestTask, plus helpers that reach the
 * task through a weak reference so the handler does not keep it alive. Once the task is collected,
 * cancel does nothing and getContext returns null.
 */
package com.elrevan.tasks;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler<Progress,Response> {
    public abstract void onLoadingStart();
    public abstract void onLoadingEnd();
    public abstract void onLoadEndSuccess(Response data);
    public abstract void onLoadEndError(Throwable throwable);
    public abstract void onSetCanCancel(boolean can);
    public abstract void onProgressUpdate(Progress... progress);
    private WeakReference<DoRequestTask> task;
    public ProgressHandler(DoRequestTask task){
        this.task = new WeakReference<DoRequestTask>(task);
    }
    public void cancel(){
        if(task.get()!=null){
            task.get().cancel(true);
        }
    }
    public Context getContext(){
        return task.get()!=null?task.get().getContext():null;
    }
    protected boolean isActivityFinished(){
        Context c = getContext();
        if(c!=null){
            // A themed wrapper that is not itself an Activity is unwrapped one level, so a wrapper
            // around an Activity still reports that Activity's finishing state. Any other context
            // reports false.
            if(c instanceof ContextThemeWrapper && !(c instanceof Activity))
                c=((ContextThemeWrapper)c).getBaseContext();
            if(c instanceof Activity){
                return ((Activity)c).isFinishing();
            }
        }

        return false;
    }

    /**
     * Only forwards to the subclass hook.
     */
    public void setCanCancel(boolean can){
        onSetCanCancel(can);
    }
}
