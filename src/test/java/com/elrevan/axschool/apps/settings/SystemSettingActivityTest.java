/*
 * Checks the system settings screen: the version label, that each entry button starts its own
 * screen, and that confirming exit sends the user home with the exit flag set. It also checks that
 * a switch turned off in the message settings is stored in the user's preferences once that screen
 * pauses. Before each test, a customer is signed in and the settings screen is built.
 */
package com.elrevan.axschool.apps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.axschool.apps.FeedbackActivity;
import com.elrevan.axschool.apps.MessageSettingActivity;
import com.elrevan.axschool.apps.QAActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
    private SystemSettingActivity settings;

    @Before
    public void setUp() {
        MeTests.signIn(TestServer.reset(), "13900000071");
        settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns the class name of the activity it started.
     * getNextStartedActivity consumes the intent, so each call sees only its own click.
     */
    private String opened(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndExitGoesHome() {
        assertEquals("v1.1.6(1)", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        assertEquals(MessageSettingActivity.class.getName(), opened(R.id.btn_message_setting));
        assertEquals(FeedbackActivity.class.getName(), opened(R.id.btn_feedback));
        assertEquals(QAActivity.class.getName(), opened(R.id.btn_help));

        // Exit first shows a confirmation; the home intent is started only from the dialog's
        // positive button.
        settings.findViewById(R.id.btn_exit).performClick();
        ((SimpleDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The exit extra must be present and true, because a missing extra reads as false here.
        assertTrue(home.getBooleanExtra(HomeActivity.EXTRA_EXIT, false));
    }

    /** A switch turned off in the message settings stays off once the screen is left. */
    @Test
    public void messageSettingsAreKept() {
        ActivityController<MessageSettingActivity> controller = Robolectric.buildActivity(MessageSettingActivity.class).setup();
        // The vibrate switch starts on, so one click turns it off; payment notice is not touched
        // and stays on.
        controller.get().findViewById(R.id.switch_vibrate).performClick();
        controller.get().finish();
        // The screen is finished and then paused before the singleton user is read, so the asserts
        // see what is kept after the screen is left.
        controller.pause();
        assertFalse(AXFUser.getInstance().isPushVibrate());
        assertTrue(AXFUser.getInstance().isPushPaymentNotice());
    }
}
