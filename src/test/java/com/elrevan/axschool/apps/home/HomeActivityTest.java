/*
 * Runs HomeActivity against the stub State from HomeTests. signedInHome signs in and builds the
 * activity, tab clicks a tab button and returns the fragment in the first top-level fragment's
 * item_container, and titles collects row titles from a list. The tests cover the notice dialog,
 * the three tabs, the message list, logout through EXTRA_EXIT, and a scanned payment that waits
 * for binding. Each test starts from setUp, where AsyncTasks run inline, so server calls finish
 * inside the looper idles.
 */
package com.elrevan.axschool.apps.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.IndexActivity;
import com.elrevan.axschool.apps.ScanBindAccountActivity;
import com.elrevan.axschool.apps.ScanPayActivity;
import com.elrevan.axschool.apps.axf.AXFFragment;
import com.elrevan.axschool.apps.business.OpenSchoolAccountFragment;
import com.elrevan.axschool.apps.life.LifeFragment;
import com.elrevan.axschool.apps.me.MeFragment;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import thrift.auto_gen.axinpay_school.ScanPayInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private State state;
    /**
     * Kept so logoutReturnsToIndex can deliver a new intent to the running activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        state = HomeTests.reset();
        // Runnable::run executes each AsyncTask's background work on the thread that starts it, so
        // results are ready once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void signedInHome() {
        HomeTests.signIn(state, "13800000001");
        // The nickname is changed before the activity is built; the Me tab must show "小明", not the
        // server's value.
        AXFUser.getInstance().getCustomerInfo().base_info.nickname = "小明";
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Runs the work setup posted, such as the notice dialog, before the test reads dialogs and
        // views.
        ShadowLooper.idleMainLooper();
    }

    private Fragment tab(int id) {
        // A click switches tabs; the idle lets the fragment transaction run before the container
        // is read.
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.item_container);
    }

    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view, such as footers, are skipped, so index 0 is the first row
            // that has a title.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * The server's important notice pops up; the three tabs open with the customer's businesses
     * and name; the notice page lists the server's messages.
     */
    @Test
    public void tabsAndNoticesShowTheServersData() {
        signedInHome();
        Dialog notify = null;
        // Keeps the last shown dialog that has a text view; if none has one, notify stays null and
        // the read below throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.text) != null) {
                notify = d;
            }
        }
        // The dialog must show the content of the first notice in the stub State.
        assertEquals(state.notices.get(0).content, ((TextView) notify.findViewById(R.id.text)).getText().toString());
        notify.dismiss();

        Fragment axf = tab(R.id.tab_axf);
        assertTrue(axf instanceof AXFFragment);
        assertTrue(axf.getChildFragmentManager().findFragmentById(R.id.content_container) instanceof OpenSchoolAccountFragment);
        assertTrue(tab(R.id.tab_life) instanceof LifeFragment);
        // containsAll lets the list hold other entries in any order, as long as these three titles
        // are there.
        assertTrue(titles((ListView) home.findViewById(R.id.list)).containsAll(List.of("话费充值", "流量充值", "校园资讯")));
        assertTrue(tab(R.id.tab_me) instanceof MeFragment);
        assertEquals("小明", ((TextView) home.findViewById(R.id.nick)).getText().toString());

        tab(R.id.tab_axf);
        // The handler is called directly with a null view, so it must not use its argument.
        home.onBtnNoticeClick(null);
        // Two seconds of main-looper time let the delayed loading of the message page finish.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView list = (ListView) home.findViewById(R.id.list_view);
        // Footer rows are subtracted: with 3 messages and 1 footer the adapter counts 4, and 4 - 1
        // = 3.
        assertEquals(state.messages.size(), list.getAdapter().getCount() - list.getFooterViewsCount());
        // The first titled row must hold the last entry of state.messages.
        assertEquals(state.messages.get(state.messages.size() - 1).title, titles(list).get(0));
    }

    /** Logout ends the session on the server and returns to the launcher, which then asks to sign in. */
    @Test
    public void logoutReturnsToIndex() {
        signedInHome();
        // Taken before logout so the test can check that the server no longer holds this session.
        String session = Session.getInstance().getId();
        // newIntent hands EXTRA_EXIT to the running activity instead of creating a new one.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.EXTRA_EXIT, true));
        ShadowLooper.idleMainLooper();

        assertFalse(state.sessions.containsKey(session));
        assertFalse(AXFUser.getInstance().hasLogin());
        assertTrue(home.isFinishing());
        Intent index = shadowOf(home).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        // The launcher is built from the very intent home started, so it sees the same extras.
        IndexActivity indexActivity = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        assertEquals(View.VISIBLE, indexActivity.findViewById(R.id.button_container).getVisibility());
        assertFalse(indexActivity.isFinishing());
    }

    /** A payment code scanned while signed out: once the scan has bound the account, the payment opens. */
    @Test
    public void scannedPaymentGoesOnAfterBinding() {
        // Both extras together, with no one signed in: binding comes first, and payment only after
        // its result.
        Intent scanned = new Intent(App.app(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_SCAN_BIND_ACCOUNT_INFO, new QRCodeExt())
                .putExtra(HomeActivity.EXTRA_SCAN_PAY_INFO, new ScanPayInfo());
        home = Robolectric.buildActivity(HomeActivity.class, scanned).setup().get();
        ShadowActivity.IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
        // Skips started intents that name no class. If the queue runs out, bind becomes null and
        // the loop throws.
        while (bind.intent.getComponent() == null) {
            // signed out, the home screen's own requests are refused and ask to sign in again
            bind = shadowOf(home).getNextStartedActivityForResult();
        }
        assertEquals(ScanBindAccountActivity.class.getName(), bind.intent.getComponent().getClassName());

        // A RESULT_OK answer to the bind request; the pay screen is expected to start only after
        // this.
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_OK, null);
        Intent payIntent = shadowOf(home).getNextStartedActivity();
        while (payIntent.getComponent() == null) {
            payIntent = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ScanPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The pay info must reach ScanPayActivity under the key "pay_info".
        assertTrue(payIntent.getSerializableExtra("pay_info") instanceof ScanPayInfo);
    }
}
