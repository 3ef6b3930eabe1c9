/*
 * Re-registers notices through NoticeManager for every intent this receiver gets, without checking
 * the intent's action.
 */
package com.elrevan.axschool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevan.axschool.apps.notice.NoticeManager;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NoticeManager manager = new NoticeManager(context);
        manager.registerNotification();
    }
}
