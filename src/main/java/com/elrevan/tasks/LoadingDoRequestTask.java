/*
 * DoRequestTask that wraps the request in a loading indicator by passing show, hide and message
 * calls to a LoadingExecutor. The two-argument constructor picks a LoadingDialog-backed executor
 * or a no-op one. setLoadingExecutor replaces the executor and turns null into the no-op form, so
 * onLoadStart and onLoadEnd always have an executor to call.
 */
package com.elrevan.tasks;

import android.content.Context;

import com.elrevan.view.LoadingDialog;

public abstract class LoadingDoRequestTask<Request, Progress, Response> extends DoRequestTask<Request, Progress, Response> {
    private LoadingExecutor mLoadingExecutor;


    public LoadingDoRequestTask(Context context) {
        this(context, true);
    }

    public LoadingDoRequestTask(Context context, boolean showLoading) {
        super(context);
        mLoadingExecutor = showLoading ? new DefaultLoadingExecutor(context) : new EmptyLoadingExecutor(context);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        mLoadingExecutor.show();
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        mLoadingExecutor.hide();
    }

    public void setMessage(String msg) {
        mLoadingExecutor.setMessage(msg);
    }

    public void setLoadingExecutor(LoadingExecutor executor) {
        mLoadingExecutor = executor == null ? new EmptyLoadingExecutor(getContext()) : executor;
    }

    /**
     * Package-private, so only code in this package can implement it for setLoadingExecutor.
     */
    interface LoadingExecutor {
        void show();
        void hide();
        void setMessage(String msg);
    }

    public static class DefaultLoadingExecutor implements LoadingExecutor {
        private LoadingDialog mDlg;

        public DefaultLoadingExecutor(Context context) {
            mDlg = new LoadingDialog(context);
        }

        @Override
        public void show() {
            mDlg.show();
        }

        @Override
        public void hide() {
            mDlg.dismiss();
        }

        @Override
        public void setMessage(String msg) {
            mDlg.setMessage(msg);
        }
    }

    /**
     * No-op used when loading is hidden; the context argument is ignored.
     */
    public static class EmptyLoadingExecutor implements LoadingExecutor {

        public EmptyLoadingExecutor(Context context) {}

        @Override
        public void show() {}

        @Override
        public void hide() {}

        @Override
        public void setMessage(String msg) {}
    }


}
