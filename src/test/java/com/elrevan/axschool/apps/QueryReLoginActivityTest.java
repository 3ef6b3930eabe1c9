/*
 * Covers two paths through the launcher and home screens for a signed-in user. autoLogin checks
 * that the launcher finishes and starts the home screen directly. invalidSession gives the session
 * an id the server does not know and starts home. It then finds the relogin intent home emits and
 * confirms the dialog on the relogin screen. The result goes back to home, which routes through
 * the launcher to sign-in. setUp makes AsyncTasks run inline, so server calls finish within each
 * lifecycle step.
 */
package com.elrevan.axschool.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.IndexActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.dialog.SimpleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class QueryReLoginActivityTest {

    @Before
    public void setUp() {
        HomeTests.signIn(HomeTests.reset(), "13800000001");
        // Replacing the executor with Runnable::run runs background work on the calling thread, so
        // results are posted before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A signed-in user goes from the launcher straight to the home screen. */
    @Test
    public void autoLoginOpensHome() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(index.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A session the server no longer knows (102) brings up the relogin question; confirming it
     * signs out and opens the sign-in screen from the launcher.
     */
    @Test
    public void invalidSessionLeadsToSignIn() {
        // Overwriting the id after sign-in keeps the user locally signed in while the server
        // rejects every request made with this session.
        Session.getInstance().setId("no-such-session");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Delivers the posted server error so home reacts to it before its started intents are
        // inspected.
        ShadowLooper.idleMainLooper();

        Intent relogin = null;
        // Home may start several activities; all are drained and the last one with the relogin
        // action is kept. If none has that action, relogin stays null and the resolve below fails.
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            if ("com.elrevan.action.relogin".equals(i.getAction())) {
                relogin = i;
            }
        }
        assertEquals(QueryReLoginActivity.class.getName(),
                App.app().getPackageManager().resolveActivity(relogin, 0).activityInfo.name);
        QueryReLoginActivity query = Robolectric.buildActivity(QueryReLoginActivity.class, relogin).setup().get();
        ((SimpleDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        ShadowLooper.idleMainLooper();

        Intent back = shadowOf(query).getNextStartedActivity();
        assertTrue(back.getBooleanExtra(HomeActivity.EXTRA_RELOGIN, false));
        // Delivers the result to the existing home activity as a new intent rather than creating a
        // second one.
        home.newIntent(back);
        Intent indexIntent = shadowOf(home.get()).getNextStartedActivity();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, indexIntent).setup().get();
        assertEquals(SignInUpActivity.class.getName(),
                shadowOf(index).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
