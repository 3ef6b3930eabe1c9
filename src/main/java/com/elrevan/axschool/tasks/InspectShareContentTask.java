/*
 * Marks the share reward notice as shown whatever the outcome. doRequest sends nothing and returns
 * null. onSuccess, onError and onLoadEnd each store a ShareContent with reward_enabled set, save
 * ShareNotice, send a local HAS_NEW_ME_EVENT_STATE_CHANGED broadcast and set a preference flag.
 * Whichever of these callbacks fire, each repeats the same steps.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.axschool.data.ShareNotice;
import com.elrevan.tasks.DoAxfRequestTask;

import thrift.auto_gen.axinpay_school.ShareContent;
import thrift.static_file.BaseMessageObject;

public class InspectShareContentTask extends DoAxfRequestTask{
    /**
     * These preference file and key names match those in ShareContentTask, so both tasks read and
     * write the same flag.
     */
    public static final String SP_MEFRAGMENT = "spMeFlag";
    public static final String SP_MEFRAGMENT_NOTICE_VALUE = "spMeValue";
    public static final String SP_MESHARE_CONTENT_VALUE = "spShareValue";
    public InspectShareContentTask(Context context) {
        super(context);
    }

    @Override
    protected BaseMessageObject doRequest(Object ... objects) throws Throwable {
        return null;
    }

    private void setSp() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getContext().getSharedPreferences(SP_MEFRAGMENT,0);
        SharedPreferences.Editor editor = sp.edit();
        // Writes "true" only when the key has no value, so an existing value, including one
        // written elsewhere, stays unchanged.
        if (sp.getString(SP_MEFRAGMENT_NOTICE_VALUE,null) == null) {
            editor.putString(SP_MEFRAGMENT_NOTICE_VALUE, "true");
            editor.apply();
        }
    }

    @Override
    public void onError(Throwable t) {
        ShareContent shareContent = new ShareContent();
        shareContent.reward_enabled = true;
        ShareNotice.getInstance().setShowShareNotice(shareContent);
        // Saved before the broadcast so that receivers read the updated notice.
        ShareNotice.getInstance().save();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
        setSp();
    }

    @Override
    public void onSuccess(Object object) {
        ShareContent shareContent = new ShareContent();
        shareContent.reward_enabled = true;
        ShareNotice.getInstance().setShowShareNotice(shareContent);
        ShareNotice.getInstance().save();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
        setSp();
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        // Repeats the onSuccess steps at the end of loading; the second time, setSp leaves the
        // preference as it is.
        ShareContent shareContent = new ShareContent();
        shareContent.reward_enabled = true;
        ShareNotice.getInstance().setShowShareNotice(shareContent);
        ShareNotice.getInstance().save();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
        setSp();
    }
}
