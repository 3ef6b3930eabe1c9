/*
 * Tests push handling. Building the home screen starts the push client, whose id must end up on
 * the server customer and be recorded in the local user as bound, together with the tag flag. A
 * push broadcast that arrives while the app's process is reported as cached must produce a
 * notification whose text is the payload's title. AsyncTasks run on the calling thread, so idling
 * the main looper completes the whole chain.
 */
package com.elrevan.axschool.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elrevan.axschool.App;
import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.push.GeXinPushAPI;
import com.elrevan.types.AXFUser;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class AXPushReceiverTest {
    private State state;
    private State.Customer customer;

    @Before
    public void setUp() {
        state = HomeTests.reset();
        customer = HomeTests.signIn(state, "13800000001");
        // Runs each AsyncTask inline, so one idle of the main looper is enough for the id upload
        // to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The home screen starts the push service, whose client id reaches the server; the push tags are set. */
    @Test
    public void clientIdIsUploaded() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // A new GeXinPushAPI reads the id the running push client has already obtained.
        String clientId = new GeXinPushAPI(App.app()).getUserID();
        assertNotNull(clientId);
        assertEquals(clientId, customer.pushId);
        assertTrue(AXFUser.getInstance().hasBindPushID(clientId));
        assertTrue(AXFUser.getInstance().hasSetTag());
    }

    /** A message pushed while the app is in the background is shown as a notification. */
    @Test
    public void pushedMessageInBackgroundIsNotified() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = App.app().getPackageName();
        // Cached importance marks the process as not in the foreground, and this is the only
        // process the manager reports.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) App.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(p));

        // The payload is JSON in UTF-8 bytes. Its title field becomes the notification text, while
        // the notification's title is a fixed string.
        Intent push = new Intent(PushManager.ACTION_PUSH).setPackage(App.app().getPackageName());
        push.putExtra(PushManager.EXTRA_PAYLOAD,
                "{\"type\":\"notify_message\",\"title\":\"缴费通知\"}".getBytes(StandardCharsets.UTF_8));
        App.app().sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        // Only the first notification is read, since a single one is expected.
        Notification n = shadowOf((NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您有新的公告信息--校园安心付", shadowOf(n).getContentTitle());
        assertEquals("缴费通知", shadowOf(n).getContentText());
    }
}
