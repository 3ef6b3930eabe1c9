/*
 * Tests borrowing on credit to charge the e-card. setUp resets the server state and runs
 * AsyncTasks inline. It binds a school account to a new customer and loads that customer's info
 * and session into the client singletons. open passes the amount as a string extra and idles the
 * main looper, so the credit line loaded at start is on screen. After a borrow, the server state
 * is checked for the card balance and the new bill.
 */
package com.elrevan.axschool.apps.axd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AxdChargeECardActivityTest {
    private State state;
    private State.Customer customer;

    @Before
    public void setUp() {
        state = TestServer.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        customer = state.newCustomer("13800000001", App.app().uuid());
        customer.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        AXFUser.getInstance().setLoginUserName(customer.mobile);
        AXFUser.getInstance().setCustomerInfo(state.customerInfo(customer));
        Session.getInstance().setId(state.newSession(customer));
        Session.getInstance().setState(Session.State.OK);
    }

    private AxdChargeECardActivity open(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AxdChargeECardActivity.class)
                .putExtra(AxdChargeECardActivity.EXTRA_AMOUNT, amount);
        AxdChargeECardActivity a = Robolectric.buildActivity(AxdChargeECardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The credit line shows; borrowing with the card's last 4 digits charges the e-card on credit. */
    @Test
    public void borrowChargesECardAndShowsResult() {
        AxdChargeECardActivity a = open("50");
        assertEquals("张小明", text(a, R.id.name));
        assertEquals("￥500.00", text(a, R.id.remain_limit));
        assertEquals(View.GONE, a.findViewById(R.id.axd_agreement_container).getVisibility());
        // Borrow stays disabled until the last-4-digits field has text.
        assertFalse(a.findViewById(R.id.btn_borrow).isEnabled());

        ((TextView) a.findViewById(R.id.verify_code)).setText("2233");
        assertTrue(a.findViewById(R.id.btn_borrow).isEnabled());
        a.findViewById(R.id.btn_borrow).performClick();
        ShadowLooper.idleMainLooper();

        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AxdPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("50", result.getStringExtra("pay_amount"));
        // The card starts at 125 (the card page test shows it), so borrowing 50 gives 175; the
        // loan is the customer's first bill, 50.00.
        assertEquals(175, state.student("00101", "2015001").ecard.balance);
        assertEquals("50.00", customer.bills.get(0).amt);

        // RESULT_OK from the result screen finishes the borrow screen.
        shadowOf(a).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    /** A wrong last 4 digits is refused by the server; a zero amount never leaves the screen. */
    @Test
    public void wrongCodeOrZeroAmountIsRefused() {
        AxdChargeECardActivity a = open("50");
        ((TextView) a.findViewById(R.id.verify_code)).setText("0000");
        a.findViewById(R.id.btn_borrow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("银行卡号后4位不正确", ShadowToast.getTextOfLatestToast());
        // On refusal no result screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        a = open("0");
        ((TextView) a.findViewById(R.id.verify_code)).setText("2233");
        a.findViewById(R.id.btn_borrow).performClick();
        // The zero amount is caught on the click itself: no looper idle is needed for the toast,
        // and no bill reaches the server.
        assertEquals("借款金额不能为0元哦. ", ShadowToast.getTextOfLatestToast());
        assertTrue(customer.bills.isEmpty());
    }
}
