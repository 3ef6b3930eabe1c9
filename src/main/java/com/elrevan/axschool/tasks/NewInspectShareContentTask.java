/*
 * Runs no request. On success it sets the share content state to true, resets the me-fragment and
 * share click states to false through AppNotice, then sends two state-changed broadcasts.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;

import com.elrevan.axschool.data.AppNotice;
import com.elrevan.tasks.DoAxfRequestTask;

import thrift.static_file.BaseMessageObject;

public class NewInspectShareContentTask extends DoAxfRequestTask{
    private Context mContext;
    public NewInspectShareContentTask(Context context) {
        super(context);
        // Kept as given, not converted to the application context.
        mContext = context;
    }

    @Override
    protected BaseMessageObject doRequest(Object ... objects) throws Throwable {
        return null;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);
        AppNotice.getInstance(mContext).setShareContentState(true);
        AppNotice.getInstance(mContext).setMeFragmentClickState(false);
        AppNotice.getInstance(mContext).setShareClickState(false);
        // Context.sendBroadcast sends system-wide broadcasts, which receivers registered only with
        // LocalBroadcastManager do not get.
        mContext.sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
        mContext.sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_SHARE_EVENT_STATE_CHANGED"));
    }
}
