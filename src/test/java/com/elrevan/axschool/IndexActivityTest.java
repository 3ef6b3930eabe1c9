/*
 * Checks the launcher screen right after the application starts: its two entry buttons, what each
 * click starts for a result, and that the entries hide while sign-in is open and return when
 * sign-in is cancelled.
 */
package com.elrevan.axschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrevan.axschool.apps.ScanQRActivity;
import com.elrevan.axschool.apps.SignInUpActivity;
import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.TestServer;

/**
 * The application starts and the launcher screen offers sign-in and scan.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Before
    public void setUp() {
        // IndexActivity checks for updates with the stand-in server.
        TestServer.reset();
    }

    @Test
    public void appStartsAndIndexOffersSignInAndScan() {
        // App.onCreate ran: the application is App and its start-up state is there.
        assertSame(RuntimeEnvironment.getApplication(), App.app());
        assertNotNull(App.app().uuid());

        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work those steps posted.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.button_container);
        assertTrue(buttons.isShown());
        // The container's children are read by position, so the sign-in button must stay first and
        // the scan button second.
        Button register = (Button) buttons.getChildAt(0);
        Button scan = (Button) buttons.getChildAt(1);
        assertEquals("注册 / 登录", register.getText().toString());
        assertEquals("扫一扫", scan.getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        register.performClick();
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(SignInUpActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(IndexActivity.REQUEST_LOGIN, signIn.requestCode);
        // Starting sign-in hides the whole button container as INVISIBLE rather than GONE, so the
        // container keeps its space in the layout.
        assertEquals(View.INVISIBLE, buttons.getVisibility());

        // performClick still fires on the scan button even though its container is now invisible,
        // because it calls the click listener directly.
        scan.performClick();
        ShadowActivity.IntentForResult scanning = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanning.intent.getAction());
        assertEquals(ScanQRActivity.REQUEST_CODE, scanning.requestCode);

        // Coming back from sign-in without signing in shows the entries again.
        shadow.receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, new Intent());
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }
}
