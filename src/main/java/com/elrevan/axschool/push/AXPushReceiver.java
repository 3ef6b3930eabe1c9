/*
 * Handles push payloads for a logged-in user and turns them into in-app refreshes or system
 * notifications. The payload is parsed as a PushMessage. A notify_message refreshes the message
 * list when the app is in the foreground, and otherwise posts a notification that opens
 * HomeActivity. An important_notify first fetches the notices through GetImportantMessageTask,
 * which stores them in NotifyData, and posts a notification only when the app is in the
 * background. When a new push client ID arrives, UploadPushIDTask sends it to the server.
 */
package com.elrevan.axschool.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.tasks.GetImportantMessageTask;
import com.elrevan.axschool.tasks.GetMessageTask;
import com.elrevan.push.GeXinPushReceiver;
import com.elrevan.types.AXFUser;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.PushMessage;
import thrift.auto_gen.axinpay_common.PushType;

public class AXPushReceiver extends GeXinPushReceiver {

    @Override
    public void onGotMessage(final Context context, String appid, String taskid, String messageid, String payload) {
        super.onGotMessage(context, appid, taskid, messageid, payload);
        // Payloads that arrive while no user is logged in are dropped after the superclass has
        // handled them.
        if (AXFUser.getInstance().hasLogin()) {
        	final NotifyData notifyData = NotifyData.getInstance(context);

        	// The payload must be JSON matching PushMessage; its type picks the branch below and
        	// its title becomes the notification text.
        	final PushMessage msg = new Gson().fromJson(payload, PushMessage.class);
			if (msg.type == PushType.notify_message) {
				if (Util.isInForeground(context)) {
                	/* 如果程序处于前台，拉取最新 */
					new GetMessageTask(context, false).loadLatest();
				} else {
	                final Intent resultIntent = new Intent(context, HomeActivity.class);
	                // Only this branch adds the switch_to_notice boolean extra; the
	                // important-notice intent below leaves it out.
	                resultIntent.putExtra("switch_to_notice", true);
	                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                // Both branches use request code 0 for the same activity, so with
	                // FLAG_UPDATE_CURRENT the existing PendingIntent is reused and its extras are
	                // replaced by the latest intent.
	                PendingIntent pi = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	                String title = "您有新的公告信息--校园安心付";
	                // The notification id R.id.income_new_message is shared with the
	                // important-notice branch, so a newer notification of either kind replaces the
	                // one shown.
	                showNotification(context, pi, title, msg.title, notifyData.getNewMessageCount(), R.id.income_new_message);
	            }
			} else if (msg.type == PushType.important_notify) {
				/* 收到重要公告 */
				new GetImportantMessageTask(context) {
					
					@Override
					public void onSuccess(CommonService.GetImportantNotifyResponse getImportantNotifyResponse) {
						// The superclass merges the fetched notices into NotifyData first, so the
						// count read at the end of this method already includes them.
						super.onSuccess(getImportantNotifyResponse);
						if (!Util.isInForeground(context)) {
							/* 不在前台才弹窗提示 */
							final Intent resultIntent = new Intent(context, HomeActivity.class);
			                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                PendingIntent pi = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			                String title = "您有新的公告信息--校园安心付";
			                // The outer instance is named explicitly because this code runs inside
			                // an anonymous subclass of the task.
			                AXPushReceiver.this.showNotification(context, pi, title, msg.title, notifyData.getNewImportantNotifiesCount(), R.id.income_new_message);
						}			
					}
				}.execute();
			}
        }
    }

    /**
     * Builds a notification that clears itself when tapped and uses the default sound, vibration
     * and lights. The alert plays only once while the notification with this id stays posted.
     * Posting again with the same id replaces the earlier notification.
     */
    private void showNotification(Context context, PendingIntent pendingIntent, String title, String content,
                                  int count, int id) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.app_icon_notification)
                        .setContentTitle(title).setContentText(content).setAutoCancel(true).setOnlyAlertOnce(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mBuilder.build());
    }

    @Override
    public void onGotClientID(Context context, String clientid) {
        super.onGotClientID(context, clientid);
        // Each new client ID starts an upload. The task itself skips the request when the ID is
        // already bound or an upload is running.
        new UploadPushIDTask(context).execute();
    }
}
