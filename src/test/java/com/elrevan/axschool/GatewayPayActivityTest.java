/*
 * Drives the gateway pay screen under Robolectric against the test server, with a signed-in
 * customer. Each test launches the screen with one fixed order's extras and polls until it either
 * opens the pay screen for a result or finishes by itself. The first test runs that pay screen and
 * feeds its result back. The second checks that a refused order finishes with no pay screen. Both
 * expect RESULT_FAILED to be handed to the caller.
 */
package com.elrevan.axschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.axpay.PayActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import paychannel.PaidChannels;
import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayPayActivityTest {
    private State state;

    @Before
    public void setUp() {
        // The server is reseeded and a customer tied to this app's uuid is signed in, so the
        // gateway's order request carries a valid session id.
        state = TestServer.reset();
        State.Customer c = state.newCustomer("13800000001", AXApplication.app().uuid());
        User.getInstance().setLoginUserName(c.mobile);
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
    }

    @After
    public void tearDown() {
        // The paid flag is set through a static call, so it is put back to false after every test
        // for whichever test runs next.
        PaidChannels.setPaid(false);
    }

    private GatewayPayActivity startGateway(String schoolAccount) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayPayActivity.class)
                .putExtra(GatewayPayActivity.EXTRA_ORDER_NO, "M-77")
                .putExtra(GatewayPayActivity.EXTRA_SUMMARY, "校服费")
                .putExtra(GatewayPayActivity.EXTRA_AMOUNT, "80.00")
                .putExtra(GatewayPayActivity.EXTRA_SCHOOL_CODE, "00101")
                .putExtra(GatewayPayActivity.EXTRA_SCHOOL_ACCOUNT, schoolAccount)
                .putExtra(GatewayPayActivity.EXTRA_NAME, "张小明")
                .putExtra(GatewayPayActivity.EXTRA_SIGN, "s");
        GatewayPayActivity gateway = Robolectric.buildActivity(GatewayPayActivity.class, intent).setup().get();
        // Polls for up to 600 rounds of 100 ms, about a minute, while the order request runs in
        // the background. The peek leaves the started intent queued, so the test can still take it
        // later with getNextStartedActivityForResult.
        for (int i = 0; i < 600 && !gateway.isFinishing()
                && shadowOf(gateway).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(100);
            // Idling the main looper delivers whatever answer the background request has posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return gateway;
    }

    /** The order is made, paid on the pay screen; the channel answers unpaid: the caller hears of the failure. */
    @Test
    public void unpaidOrderReportsFailure() throws Exception {
        GatewayPayActivity gateway = startGateway("2015001");
        ShadowActivity.IntentForResult started = shadowOf(gateway).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PayFor.GatewayPay, started.intent.getSerializableExtra("pay_for"));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        // Hands the pay screen's result code and intent back to the gateway as its activity result
        // for the request that started the pay screen.
        shadowOf(gateway).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertTrue(gateway.isFinishing());
        assertEquals(GatewayPayActivity.RESULT_FAILED, shadowOf(gateway).getResultCode());
    }

    /** The server refuses the order: no pay screen, and the caller hears of the failure. */
    @Test
    public void refusedOrderReportsFailure() throws Exception {
        GatewayPayActivity gateway = startGateway("no-such-student");
        assertNull(shadowOf(gateway).getNextStartedActivityForResult());
        assertTrue(gateway.isFinishing());
        assertEquals(GatewayPayActivity.RESULT_FAILED, shadowOf(gateway).getResultCode());
    }
}
