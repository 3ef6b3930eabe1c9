/*
 * onStart runs when subscribing, before any item arrives. One of onCompleted or onError ends the
 * call, and both dismiss the loading dialog first. Errors are turned into one message that goes to
 * both the view and a toast.
 */
package com.elrevan.sytalor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrevan.Session;
import com.elrevan.sytalor.app.view.LoadingDialog;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber of a service call: tells the view (if any) that loading starts, ends or failed, shows
 * a LoadingDialog meanwhile when asked, and shows a failure's message. A refused session
 * (ApiException 9006) also opens the app's sign-in again (action com.elrevan.action.relogin).
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    protected Context mContext;
    private final boolean mShowLoading;
    private final BaseView mView;
    private LoadingDialog mLoadingDialog;

    public BaseSubscriber(Context context, boolean showLoading, BaseView view) {
        mContext = context;
        mShowLoading = showLoading;
        mView = view;
    }

    @Override
    public void onStart() {
        if (mView != null) {
            mView.loadStart();
        }
        // Only an Activity that is not finishing can host the dialog. With any other context, no
        // dialog is shown even when showLoading is true.
        if (mShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
        if (mView != null) {
            mView.loadComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        String message;
        // An ApiException carries the server's own text. An IOException gets a fixed
        // network-failure text, and anything else a generic load-failure text.
        if (e instanceof ApiException) {
            message = e.getMessage();
            // The sign-in screen is opened before the message is shown, so the toast appears over
            // it.
            if (((ApiException) e).mErrorCode == ApiException.RELOGIN) {
                relogin();
            }
        } else if (e instanceof IOException) {
            message = "网络连接失败";
        } else {
            message = "载入数据失败";
        }
        if (mView != null) {
            mView.loadError(message);
        }
        // The toast is shown even when a view has already received loadError.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared so the next dismissLoading call does nothing.
        mLoadingDialog = null;
    }

    private void relogin() {
        // The session is marked invalid even when no activity handles the relogin action.
        Session.getInstance().setState(Session.State.Invalid);
        Intent intent = new Intent("com.elrevan.action.relogin");
        // Limiting the intent to this package and checking resolveActivity avoids an
        // ActivityNotFoundException when no activity handles the action.
        intent.setPackage(mContext.getPackageName());
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
