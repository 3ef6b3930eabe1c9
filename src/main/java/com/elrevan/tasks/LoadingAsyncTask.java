/*
 * AsyncTask base that shows a LoadingDialog for the task's whole run: the dialog is created and
 * shown in onPreExecute and cancelled when the task finishes or is cancelled. Cancelling the
 * dialog cancels the task with interruption, which in turn leads to onCancelled.
 */
package com.elrevan.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elrevan.view.LoadingDialog;

public abstract class LoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private Context mContext;
    private LoadingDialog mDialog;

    protected LoadingAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new LoadingDialog(mContext);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
        mDialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        mDialog.cancel();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mDialog.cancel();
    }

    public Context getContext() {
        return mContext;
    }

    public void setLoadingMessage(String msg) {
        // The null check covers calls made before onPreExecute has created the dialog.
        if(mDialog != null) {
            mDialog.setMessage(msg);
        }
    }
}
