/*
 * Implements every ProgressHandler callback as a no-op, so a subclass overrides only the events it
 * needs and keeps the base class's weak task reference.
 */
package com.elrevan.tasks;

public class SimpleProcessHandler<Process,Response> extends ProgressHandler<Process,Response> {
    public SimpleProcessHandler(DoRequestTask task) {
        super(task);
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void onLoadingEnd() {

    }

    @Override
    public void onLoadEndSuccess(Response data) {

    }

    @Override
    public void onLoadEndError(Throwable throwable) {

    }

    @Override
    public void onSetCanCancel(boolean can) {

    }

    @Override
    public void onProgressUpdate(Process... progress) {

    }
}
