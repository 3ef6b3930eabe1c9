/*
 * Handles the intent that NoticeManager's alarms send, which carries ACTION_HANDLE_NOTICE and a
 * message id extra, and shows no screen of its own. It looks up the MessageItem for that id, posts
 * a status-bar notice that opens HomeActivity, and asks NoticeManager to set the item's next
 * alarm, so a notice repeats each day until it is cancelled. The activity finishes at the end of
 * onCreate on every path.
 */
package com.elrevan.axschool.apps.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.data.MessageItem;
import com.elrevan.axschool.data.MessageTable;
import com.elrevan.sytalor.R;

import net.jalvaria.util.log.Log;

public class HandleNoticeActivity extends BaseActivity{
    public static final String TAG = "HandleNoticeActivity";
    public static final String ACTION_HANDLE_NOTICE = "com.elrevan.sytalor.action.notice";
    public static final String EXTRA_MESSAGE_ITEM_ID = "message_item_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra, or an id with no stored item, only logs a warning; no notification is
        // posted and no new alarm is set, so the daily chain for that id stops here.
        String msgId = getIntent().getStringExtra(EXTRA_MESSAGE_ITEM_ID);
        if(msgId != null){
            MessageTable msgTable = MessageTable.getInstance(this);
            MessageItem item = msgTable.getMessageItemByMessageID(msgId);
            if(item != null){
                this.sendNotification();
                // When started by the 10:00 alarm the current hour is at least 10, so
                // getNextAlarmMillis returns 10:00 on the following day.
                NoticeManager nm = new NoticeManager(this);
                nm.registerNotification(item);
            }else{
                Log.w(TAG, "Can not find MessageItem by id: " + msgId);
            }
        }else{
            Log.w(TAG, "can not find value: " + EXTRA_MESSAGE_ITEM_ID);
        }

        finish();
    }

    private void sendNotification() {
        Intent resultIntent = new Intent(this, HomeActivity.class);
        resultIntent.putExtra("switch_to_notice", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for HomeActivity and
        // refreshes its extras each time.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle("校园安心付")
                        .setContentText("您有新通知")
                        .setAutoCancel(true) // Auto cancel by click.
                        .setDefaults(Notification.DEFAULT_ALL) // All default like sound,light and vibration.
                        .setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed notification id makes each new notice replace the previous one instead of
        // adding another entry.
        mNotifyMgr.notify(R.id.my_message_notification, mBuilder.build());

    }
}
