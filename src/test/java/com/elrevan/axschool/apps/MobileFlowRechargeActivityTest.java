/*
 * Covers the data-pack top-up screen for a signed-in customer. It shows pack tiles for the carrier
 * of the login number, and it refuses a charge when no pack is chosen or the number is malformed.
 * A chosen pack becomes a server order and starts the pay screen with its price. Background tasks
 * run inline, but their answers reach the screen only when the main looper is idled, so every
 * action that asks the server is followed by an idle.
 */
package com.elrevan.axschool.apps;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileFlowRechargeActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = TestServer.reset();
        // AsyncTask work now runs at once on the calling thread, while its results are still
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        State.Customer c = state.newCustomer("13800000001", App.app().uuid());
        User.getInstance().setLoginUserName(c.mobile);
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
    }

    private MobileFlowRechargeActivity open() {
        MobileFlowRechargeActivity a = Robolectric.buildActivity(MobileFlowRechargeActivity.class).setup().get();
        // Lets the first pack lookup for the login number draw its tiles before the test reads
        // them.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The charge button is taken as the last child of the pack line container, placed after the
     * tiles.
     */
    private static View chargeButton(MobileFlowRechargeActivity a) {
        LinearLayout lines = (LinearLayout) a.findViewById(R.id.net_work_flow_line_item);
        return lines.getChildAt(lines.getChildCount() - 1);
    }

    /** The login number's packs are shown; the chosen pack's price goes to the pay screen. */
    @Test
    public void chosenPackReachesPayScreen() {
        MobileFlowRechargeActivity a = open();
        assertEquals("中国移动", ((TextView) a.findViewById(R.id.operator)).getText().toString());
        // Tiles are found by the pack code set as their view tag.
        View pack = a.findViewById(R.id.net_work_flow_line_item).findViewWithTag("CM500");
        assertEquals("500M", ((TextView) pack.findViewById(R.id.item_content)).getText().toString());

        chargeButton(a).performClick();
        assertEquals("请选择充值项", ShadowToast.getTextOfLatestToast());

        pack.performClick();
        chargeButton(a).performClick();
        ShadowLooper.idleMainLooper();

        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30.00", pay.getStringExtra("amount"));
        assertEquals(PayFor.RechargeFlow, pay.getSerializableExtra("pay_for"));
        // The order stored by the server carries the same amount as the pay intent's extra.
        assertEquals("30.00", state.orders.values().iterator().next().info.amount);
    }

    /** A malformed number is refused before any order. */
    @Test
    public void malformedNumberIsRefused() {
        MobileFlowRechargeActivity a = open();
        a.findViewById(R.id.net_work_flow_line_item).findViewWithTag("CM100").performClick();
        ((TextView) a.findViewById(R.id.edit_mobile_number)).setText("2380000000");
        chargeButton(a).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(state.orders.isEmpty());
    }

    /** Another number rebuilds the tiles unselected, so the earlier pick no longer orders a pack. */
    @Test
    public void otherNumberDropsPackSelection() {
        MobileFlowRechargeActivity a = open();
        a.findViewById(R.id.net_work_flow_line_item).findViewWithTag("CM500").performClick();
        ((TextView) a.findViewById(R.id.edit_mobile_number)).setText("13900000002");
        ShadowLooper.idleMainLooper();
        chargeButton(a).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("请选择充值项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(state.orders.isEmpty());
    }
}
