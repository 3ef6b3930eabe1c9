/*
 * Schedules daily reminders for stored messages: each MessageItem gets an AlarmManager alarm at
 * the next 10:00 local time that starts HandleNoticeActivity with the item's message id.
 * Scheduling and cancelling both build their PendingIntent through createPendingIntent, so a
 * cancel for an item matches the alarm set for it. The no-argument registerNotification
 * reschedules every item the table marks as needing notice for the logged-in user, or cancels
 * alarms when nobody is logged in.
 */
package com.elrevan.axschool.apps.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elrevan.axschool.data.MessageItem;
import com.elrevan.axschool.data.MessageTable;
import com.elrevan.types.AXFUser;
import com.elrevan.types.User;

import java.util.Calendar;
import java.util.List;

import net.jalvaria.util.log.Log;

public class NoticeManager {
    public static final boolean NOTICE_FREQUENT = false;
    public static final int EVERYDAY_NOTICE_HOUR = 10; // Register this time every day.

    private MessageTable mMessageTable;
    private Context mContext;
    private static final String TAG = "NoticeManager";

    public NoticeManager(Context context){
        this.mContext = context;
        this.mMessageTable = MessageTable.getInstance(context);
    }

    /**
     * Get all MessageItem that need notice from db, and register each one's notification;
     */
    public void registerNotification(){
        if(AXFUser.getInstance().hasLogin()){
            List<MessageItem> needNotifyItem = mMessageTable.getNeedNoticeItems(User.getInstance().getLoginUserName());
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // Setting an alarm with a PendingIntent that already has one replaces the old alarm,
            // so calling this again does not stack duplicates; all items share the same trigger
            // time.
            for(MessageItem item : needNotifyItem){
                am.set(AlarmManager.RTC_WAKEUP, getNextAlarmMillis(), createPendingIntent(item));
            }
        }else{
            // Cancels the items from the table's no-argument query, not a per-user list.
            cancelNotification();
        }
    }

    public void registerNotification(MessageItem item){
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long currentMilli = System.currentTimeMillis();
        long nextMilli = getNextAlarmMillis();
        // Logs the delay in milliseconds; called at 08:00 it reports 7200000.
        Log.d(TAG, String.format("current: %s notice at: %s. %s milli after current", currentMilli, nextMilli, nextMilli - currentMilli));
        am.set(AlarmManager.RTC_WAKEUP, nextMilli, createPendingIntent(item));
    }

    /**
     * Returns today's 10:00:00.000 if the current hour is before 10, otherwise tomorrow's. At
     * 09:59 it gives today at 10:00; at 10:00 or 23:30 it gives the next day; on Jan 31 Calendar
     * rolls the date over to Feb 1.
     */
    private long getNextAlarmMillis(){
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        if(currentHour >= EVERYDAY_NOTICE_HOUR){
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, EVERYDAY_NOTICE_HOUR);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private PendingIntent createPendingIntent(MessageItem item){
        Intent intent = new Intent(HandleNoticeActivity.ACTION_HANDLE_NOTICE);
        intent.putExtra(HandleNoticeActivity.EXTRA_MESSAGE_ITEM_ID, item.message_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is derived from the message id, so each item maps to its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extra, and a cancel with the same item
        // matches it.
        int requestCode = String.valueOf(item.message_id).hashCode();
        return PendingIntent.getActivity(mContext, requestCode , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelNotification(MessageItem item){
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createPendingIntent(item));
    }

    public void cancelNotification(){
        List<MessageItem> needNotifyItem = mMessageTable.getNeedNoticeItems();
        for(MessageItem item : needNotifyItem){
            cancelNotification(item);
        }
    }
}
