/*
 * One shared instance holds at most one LoadingDialog. showLoading first dismisses any current
 * dialog and then shows a new one for the given context. dismissLoading can be called any number
 * of times.
 */
package com.elrevan.sytalor.app.ccb.utils;

import android.content.Context;

import com.elrevan.sytalor.app.view.LoadingDialog;

/**
 * The one loading dialog shown while a request to the bank runs.
 */
public class LoadingDialogUtils {
    private static final LoadingDialogUtils sInstance = new LoadingDialogUtils();

    private LoadingDialog mDialog;

    public static LoadingDialogUtils getInstance() {
        return sInstance;
    }

    public void showLoading(Context context) {
        dismissLoading();
        mDialog = new LoadingDialog(context);
        mDialog.show();
    }

    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared even when the dialog had already been hidden, so a repeated call
        // does nothing.
        mDialog = null;
    }
}
