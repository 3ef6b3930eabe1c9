/*
 * Records that the share reward notice should be shown, without contacting a server: doRequest
 * returns null at once. On success, error and load end alike, it saves a ShareNotice with
 * reward_enabled true, sends a local HAS_NEW_ME_EVENT_STATE_CHANGED broadcast and sets a
 * preference flag. Each of these callbacks performs the full sequence on its own.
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

public class ShareContentTask extends DoAxfRequestTask{
    /**
     * These names equal the ones in InspectShareContentTask, so both tasks share a single
     * preference file and key.
     */
    public static final String SP_MEFRAGMENT_FLAG = "spMeFlag";
    public static final String SP_MEFRAGMENT_FLAG_VALUE = "spMeValue";
    public static final String SP_MESHARE_FLAG_VALUE = "spShareValue";
    public ShareContentTask(Context context) {
        super(context);
    }

    @Override
    protected BaseMessageObject doRequest(Object ... objects) throws Throwable {
        return null;
    }

    private void setSp() {
        // 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getContext().getSharedPreferences(SP_MEFRAGMENT_FLAG,0);
        SharedPreferences.Editor editor = sp.edit();
        // "true" is written only if the key is unset, so any value already stored, by this or
        // another task, is kept.
        if (sp.getString(SP_MEFRAGMENT_FLAG_VALUE,null) == null) {
            editor.putString(SP_MEFRAGMENT_FLAG_VALUE, "true");
            editor.apply();
        }
    }

    @Override
    public void onError(Throwable t) {
        ShareContent shareContent = new ShareContent();
        shareContent.reward_enabled = true;
        ShareNotice.getInstance().setShowShareNotice(shareContent);
        // The notice is saved before broadcasting so receivers see the new state.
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
        // The same steps run again when loading ends; setSp does nothing once the flag exists.
        ShareContent shareContent = new ShareContent();
        shareContent.reward_enabled = true;
        ShareNotice.getInstance().setShowShareNotice(shareContent);
        ShareNotice.getInstance().save();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
        setSp();
    }
}
