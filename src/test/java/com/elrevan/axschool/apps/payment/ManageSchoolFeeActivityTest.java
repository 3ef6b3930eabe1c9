/*
 * Drives ManageSchoolFeeActivity against the stub server. One test opens it without extras, so it
 * loads the signed-in student's schooling fee, pays it, and after the pay screen returns shows it
 * as paid. The other test opens it with a fee passed in and checks that a fee without a status
 * counts as unpaid. setUp gives each test fresh server state and cleared process singletons.
 * tearDown destroys every activity that FeeTests.start launched.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.SchoolingFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageSchoolFeeActivityTest {
    /**
     * Stub server data, replaced before each test so orders, payments and customers never carry
     * over.
     */
    private State state;

    @After
    public void tearDown() {
        FeeTests.finish();
    }

    @Before
    public void setUp() throws Exception {
        state = TestServer.reset();
        // Clears the process-wide fee tables and form instance so the screen reads this test's
        // server and not a previous test's.
        FeeTests.reset();
    }

    /** Opened as the fee list opens it (no extras): the schooling fee loads, and paying it reaches the pay screen. */
    @Test
    public void schoolingFeeLoadsAndGoesToThePayScreen() throws Exception {
        // The School account binds the new customer to the student whose fee the screen fetches:
        // 3000 in the "高中部" academy on this server.
        FeeTests.signIn(state, "13800000001", BusinessAccountType.School, state.student("00101", "2015001"));
        final ManageSchoolFeeActivity screen = FeeTests.start(ManageSchoolFeeActivity.class,
                new Intent(App.app(), ManageSchoolFeeActivity.class));
        final TextView fee = (TextView) screen.findViewById(R.id.school_fee);
        // The fee view starts empty. waitUntil runs main-looper tasks until the request has filled
        // it and nothing more is due.
        FeeTests.waitUntil(() -> fee.length() > 0);
        assertEquals("¥3000.00", fee.getText().toString());
        assertEquals("高中部", ((TextView) screen.findViewById(R.id.academy)).getText().toString());

        screen.findViewById(R.id.btn_pay).performClick();
        // The pay click makes a request before MyPayActivity is started. peek waits without
        // consuming the intent, so getNextStartedActivity can still take it next.
        FeeTests.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), toPay.getComponent().getClassName());
        PaymentInfo payment = (PaymentInfo) toPay.getSerializableExtra("payment_info");
        // The order carries the amount as a plain two-decimal string without the yuan sign shown
        // on screen.
        assertEquals("3000.00", payment.payment_amt);

        // once paid, the server reports it paid and the screen no longer offers to pay
        state.pay(payment.channel_orderno);
        // The order is marked paid on the server before RESULT_OK is delivered, so whatever the
        // screen fetches after the result already sees it as paid.
        shadowOf(screen).receiveResult(toPay, android.app.Activity.RESULT_OK, null);
        FeeTests.waitUntil(() -> !screen.findViewById(R.id.btn_pay).isEnabled());
        assertEquals("已缴费", ((TextView) screen.findViewById(R.id.btn_pay)).getText().toString());
    }

    /** Opened as show() opens it, with a schooling fee that has no status: it is shown as unpaid, and can be paid. */
    @Test
    public void feeWithoutStatusCanBePaid() {
        // There is no sign-in here: the fee object comes straight from the server state and
        // reaches the screen only as an extra.
        SchoolingFee fee = state.student("00101", "2015001").schooling_fee;
        // A null status, not 0, is the case under test, and it must still show the pay label and
        // an enabled button.
        fee.status = null;
        ManageSchoolFeeActivity screen = FeeTests.start(ManageSchoolFeeActivity.class,
                new Intent(App.app(), ManageSchoolFeeActivity.class).putExtra("SCHOOLING_FEE", fee));
        assertEquals("¥3000.00", ((TextView) screen.findViewById(R.id.school_fee)).getText().toString());
        TextView btnPay = (TextView) screen.findViewById(R.id.btn_pay);
        assertEquals("立即支付", btnPay.getText().toString());
        assertTrue(btnPay.isEnabled());
    }
}
