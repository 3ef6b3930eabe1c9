/*
 * ProgressHandler that shows a DoRequestTask's loading state in a LoadingDialog. The dialog is
 * shown at load start, dismissed at load end, and its text is replaced by each progress value.
 * Cancelling the dialog calls the inherited cancel. The success and error callbacks do nothing
 * here, so the dialog only tracks loading.
 */
package com.elrevan.tasks;

import android.content.DialogInterface;

import com.elrevan.view.LoadingDialog;

public class LoadingDialogProgressHandler<Progress, Response> extends ProgressHandler<Progress, Response> {
    public static final String DEFAULT_LOADING_TEXT = "加载中...";
    private LoadingDialog mLoadingDialog;

    public LoadingDialogProgressHandler(DoRequestTask task) {
        super(task);
        mLoadingDialog = new LoadingDialog(task.getContext());
        mLoadingDialog.setMessage(DEFAULT_LOADING_TEXT);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });

    }

    @Override
    public void onLoadingStart() {
        // Skipped when isActivityFinished reports true; the same check guards the dismiss below.
        if(!isActivityFinished()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onLoadingEnd() {
        if(!isActivityFinished()) {
            if(mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onLoadEndSuccess(Response response) {

    }

    @Override
    public void onLoadEndError(Throwable error) {

    }

    @Override
    public void onProgressUpdate(Progress... values) {
        // Only the first value is shown, through String.valueOf. An empty array or a null first
        // value restores the default text.
        if(values.length > 0 && values[0] != null) {
            mLoadingDialog.setMessage(String.valueOf(values[0]));
        } else {
            mLoadingDialog.setMessage(DEFAULT_LOADING_TEXT);
        }
    }

    @Override
    public void onSetCanCancel(boolean canCancel) {
        mLoadingDialog.setCancelable(canCancel);
    }
}
