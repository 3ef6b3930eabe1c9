/*
 * Checks the daily notice chain from reboot to notification. A message flagged for notice is
 * stored for the signed-in customer, and BOOT_COMPLETED is broadcast. The AlarmManager shadow must
 * then hold a future alarm at NoticeManager.EVERYDAY_NOTICE_HOUR whose PendingIntent resolves to
 * HandleNoticeActivity. That activity is built from the saved intent and must post the
 * notification and schedule a further alarm.
 */
package com.elrevan.axschool.apps.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elrevan.axschool.App;
import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.data.MessageItem;
import com.elrevan.axschool.data.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import thrift.auto_gen.axinpay_common.Message;
import thrift.auto_gen.axinpay_common.MessageType;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    /**
     * After a reboot a message marked for notice gets an alarm at the next notice hour; the alarm
     * opens the notice handler, which posts the notification and sets the next day's alarm.
     */
    @Test
    public void bootSetsAlarmWhichPostsNotice() {
        HomeTests.signIn(HomeTests.reset(), "13800000001");
        Message m = new Message();
        m.message_id = "G2";
        m.type = MessageType.feeitem;
        m.title = "缴费通知";
        m.content = "学费已开始收缴";
        m.timestamp = "2024-08-01 08:00:00";
        MessageTable table = MessageTable.getInstance(App.app());
        // Stored under the same mobile that signed in.
        table.insertOrUpdateContent(Arrays.asList(m), "13800000001");
        MessageItem item = table.getMessageItemByMessageID("G2");
        // The flag is set on the stored item and written back, since the insert above does not set
        // it.
        item.setNeedNotice(true);
        table.update(item);

        App.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot broadcast reach its receivers before the alarms are read.
        ShadowLooper.idleMainLooper();

        AlarmManager am = (AlarmManager) App.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        // The trigger time is read in the default time zone, where it must fall on the notice
        // hour.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(NoticeManager.EVERYDAY_NOTICE_HOUR, at.get(Calendar.HOUR_OF_DAY));
        // Must lie in the future: if the notice hour has already passed today, the alarm falls on
        // a later day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // The intent wrapped by the alarm's PendingIntent; resolving it shows which activity the
        // manifest sends it to.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HandleNoticeActivity.class.getName(),
                App.app().getPackageManager().resolveActivity(fired, 0).activityInfo.name);
        // The first alarm is cancelled, so the check at the end can only find an alarm the handler
        // set itself.
        am.cancel(alarm.operation);
        HandleNoticeActivity handler = Robolectric.buildActivity(HandleNoticeActivity.class, fired).setup().get();

        // The handler posts its work and finishes during setup, without staying on screen.
        assertTrue(handler.isFinishing());
        Notification n = shadowOf((NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您有新通知", shadowOf(n).getContentText());
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
