/*
 * Tests that TaskManager schedules its task alarm and that firing the alarm makes
 * DistributeTaskService start the update service. The schedule uses times of day, so each test
 * first moves the default time zone with nowAbout() until the current moment falls at a chosen
 * hour. tearDown restores the zone afterwards. Alarms are read from the shadow AlarmManager, and
 * fire() hands an alarm's saved intent to the service by hand.
 */
package net.jalvaria.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * The default zone when the test is created. It is put back after each test because nowAbout()
     * changes it for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // the manager keeps the first context it is given; each test has a new application
        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Picks a time zone in which it is now about the given hour (the task file has times of day). */
    private static void nowAbout(int hour) {
        // Current UTC hour. Minutes are ignored, which is why the result is only "about" the hour.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        // Wraps the offset into -12 to +14, the span of real zone offsets. For example, hour 21 at
        // UTC 3 gives 18, which becomes -6, and 21:00 in GMT-06:00 is 03:00 UTC.
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        // %+03d gives a sign and two digits, so -6 becomes GMT-06:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static long todayAt(int hour) {
        // Uses the default zone, so the result follows whatever nowAbout() set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Delivers the alarm's intent to the service, as the alarm manager does. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // A copy of the intent held by the alarm's PendingIntent.
        Intent intent = new Intent(shadowOf(alarm.operation).getSavedIntent());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DistributeTaskService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void everydayTaskIsScheduledAndSentWhenTheAlarmFires() {
        nowAbout(12);
        TaskManager.getInstance(app).registerTask();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // At about noon the alarm is set for 08:00 today, which has already passed, and repeats
        // every two hours (7,200,000 ms).
        assertEquals(todayAt(8), alarm.getTriggerAtMs());
        assertEquals(2 * 3600 * 1000, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("net.jalvaria.tasks.action.distribute_task", intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());

        fire(alarm);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.elrevan.sytalor.action.update_all", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        // Firing in the middle of the day leaves the single repeating alarm in place.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void lastRunOfTheDayEndsTheRepeatAndKeepsTheFinalOne() {
        nowAbout(21);
        TaskManager.getInstance(app).registerTask();
        fire(alarms.getScheduledAlarms().get(0));

        // After firing at about 21:00, the repeating alarm is replaced by one alarm at 22:00 today
        // with interval 0.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(todayAt(22), scheduled.get(0).getTriggerAtMs());
        assertEquals(0, scheduled.get(0).getIntervalMs());
        // The update service is still started on this run.
        assertEquals("com.elrevan.sytalor.action.update_all", shadowOf(app).getNextStartedService().getAction());
    }
}
