package com.elrevan.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.PushManager;

/**
 * Receives what the push SDK hands to the app: the client id of this installation, kept by
 * GeXinPushAPI, and push messages, whose payload arrives as UTF-8 bytes.
 */
public class GeXinPushReceiver extends BroadcastReceiver {
    private static final String TAG = "GeXinPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String clientid = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
        if (clientid != null) {
            onGotClientID(context, clientid);
        } else {
            byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
            if (payload != null) {
                onGotMessage(context, intent.getStringExtra(PushManager.EXTRA_APP_ID),
                        intent.getStringExtra(PushManager.EXTRA_TASK_ID),
                        intent.getStringExtra(PushManager.EXTRA_MESSAGE_ID), Util.getUtf8String(payload));
            }
        }
    }

    public void onGotMessage(Context context, String appid, String taskid, String messageid, String payload) {
        Log.v(TAG, "onGotMessage: " + payload);
    }

    public void onGotClientID(Context context, String clientid) {
        Log.v(TAG, "onGotClientID: " + clientid);
        new GeXinPushAPI(context).setUserID(clientid);
    }
}
