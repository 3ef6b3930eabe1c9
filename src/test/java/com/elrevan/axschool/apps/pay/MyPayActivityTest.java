/*
 * Runs an e-card charge end to end. The CardFragment charge button is clicked and UnionPay is
 * chosen in its dialog. MyPayActivity is then built from the intent started for a result.
 * PaidChannels decides whether the payment succeeds. The test checks the stub server's order and
 * card balance, the channel's record, the result code and the PayResultActivity that follows.
 * tearDown clears the paid flag so the next test starts from unpaid.
 */
package com.elrevan.axschool.apps.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elrevan.axschool.apps.CardTests;
import com.elrevan.axschool.apps.axf.CardFragment;
import com.elrevan.sytalor.R;
import com.elrevan.types.ECard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paychannel.PaidChannels;
import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.OrderInfo;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_base_struct.orderStatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {
    private State state;
    /**
     * The student whose e-card balance the tests read after paying.
     */
    private State.Student student;

    @Before
    public void setUp() {
        state = TestServer.reset();
        CardTests.signIn(state, "13800000001", "2015001");
        student = state.student("00101", "2015001");
    }

    @After
    public void tearDown() {
        PaidChannels.setPaid(false);
    }

    /**
     * Charges the e-card by the first amount (50) from the card page, UnionPay chosen in its
     * dialog, and pays on the pay screen that opens; returns the result screen it shows.
     */
    private PayResultActivity chargeAndPay(boolean paid, int expectedResultCode) {
        final FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardFragment card = new CardFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // The charge button is only clicked once the card info has loaded.
        CardTests.await(() -> ECard.getInstance().hasECardInfo());

        card.getView().findViewById(R.id.btn_charge).performClick();
        // lets the dialog's window attach before its button is clicked
        CardTests.await(() -> true);
        CardTests.dialog().findViewById(R.id.btn_pay_by_up).performClick();
        // Waits with peek, which leaves the intent in the queue, then takes it on the next line.
        CardTests.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyPayActivity.class.getName(), intent.getComponent().getClassName());

        // Set before the pay screen is built, so the channel answers as this test needs.
        PaidChannels.setPaid(paid);
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
        // 50 is the first charge amount, shown as ¥50.00.
        assertEquals("¥50.00", CardTests.text(pay.getWindow().getDecorView(), R.id.amount));
        pay.findViewById(R.id.btn_pay).performClick();

        // The payment_info extra carries the channel order number that finds the order on the stub
        // server.
        PaymentInfo payment = (PaymentInfo) intent.getSerializableExtra("payment_info");
        final OrderInfo order = state.orderOfChannel(payment.channel_orderno).info;
        // When paid is false the condition holds from the start, so the wait ends at once, and the
        // status is then expected to stay unknown.
        CardTests.await(() -> !paid || order.status == orderStatus.paied);
        assertEquals("UnionPay", PaidChannels.lastChannel());
        assertEquals(payment.pay_info, PaidChannels.lastPayInfo());
        assertEquals(paid ? orderStatus.paied : orderStatus.unknown, order.status);
        // RESULT_OK when paid; 4001 is the code the unpaid test passes in.
        assertEquals(expectedResultCode, shadowOf(pay).getResultCode());

        // The pay screen starts the result screen itself, and the test builds it from that intent.
        Intent shown = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(PayResultActivity.class, shown).setup().get();
    }

    @Test
    public void paidChargeTellsServerAndShowsSuccess() {
        PayResultActivity result = chargeAndPay(true, Activity.RESULT_OK);
        // A paid charge of 50 lifts the balance from 125 to 175.
        assertEquals(175, student.ecard.balance);
        assertEquals("充值成功", CardTests.text(result.getWindow().getDecorView(), R.id.result));
        // UnionPay shows on the result screen as 中国银联.
        assertEquals("中国银联", CardTests.text(result.getWindow().getDecorView(), R.id.pay_type));
    }

    @Test
    public void unpaidChargeShowsFailure() {
        PayResultActivity result = chargeAndPay(false, 4001);
        // The unpaid charge leaves the balance at 125.
        assertEquals(125, student.ecard.balance);
        assertEquals("充值失败", CardTests.text(result.getWindow().getDecorView(), R.id.result));
        assertEquals("¥50.00", CardTests.text(result.getWindow().getDecorView(), R.id.amount));
    }
}
