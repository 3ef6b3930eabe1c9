/*
 * Tests the e-card page fragment against the test server. setUp resets the state and the card
 * singleton. openCardPage signs in the given account, hosts a new CardFragment in a bare
 * FragmentActivity, and waits until ECard holds the server's card info. A charge picks an amount
 * button, clicks charge and answers the pay-type dialog. The started MyPayActivity intent is then
 * matched to the server's order by its channel order number. tearDown forgets the card, so no test
 * sees another's card state.
 */
package com.elrevan.axschool.apps.axf;

import static com.elrevan.axschool.apps.CardTests.await;
import static com.elrevan.axschool.apps.CardTests.dialog;
import static com.elrevan.axschool.apps.CardTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Locale;

import com.elrevan.axschool.apps.CardTests;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.ECard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.ECardStatus;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {
    private State state;
    private FragmentActivity activity;
    private CardFragment card;

    @Before
    public void setUp() {
        state = TestServer.reset();
        CardTests.freshCard();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    /** The card page of a signed-in customer, once the server's card info is shown. */
    private View openCardPage(String accountNo) {
        CardTests.signIn(state, "13800000001", accountNo);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card = new CardFragment();
        // commitNow attaches the fragment at once, so getView is ready; the card info still
        // arrives asynchronously, hence the await.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        await(() -> ECard.getInstance().hasECardInfo());
        return card.getView();
    }

    @Test
    public void showsTheBalanceFromTheServer() {
        View page = openCardPage("2015001");
        assertEquals("NO.880001", text(page, R.id.no));
        assertEquals("张小明", text(page, R.id.name));
        // 125 is the starting balance that the charge, borrow and gift tests add to.
        assertEquals("余额: 125元", text(page, R.id.amount));
    }

    @Test
    public void chargeGoesToThePayScreenWithTheServersPayment() {
        View page = openCardPage("2015001");
        // The second amount button; the intent below shows it stands for 100.00.
        page.findViewById(R.id.btn_value2).performClick();
        page.findViewById(R.id.btn_charge).performClick();

        // two channels (UnionPay, LLYT): the pay-type dialog asks; it has a button for UnionPay only
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_pay_by_axd).getVisibility());
        dialog().findViewById(R.id.btn_pay_by_up).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.00", pay.getStringExtra("amount"));
        assertEquals(PayFor.RechargeECard, pay.getSerializableExtra("pay_for"));
        PaymentInfo payment = (PaymentInfo) pay.getSerializableExtra("payment_info");
        // The order is found by the channel order number inside the payment the pay screen
        // received, tying the intent to the server's record.
        State.Order order = state.orderOfChannel(payment.channel_orderno);
        assertEquals(PayFor.RechargeECard, order.payFor);
        assertEquals("100.00", order.info.amount);

        // paying the order charges the card
        state.pay(payment.channel_orderno);
        assertEquals(225, state.student("00101", "2015001").ecard.balance);
    }

    @Test
    public void aCardThatNeedsItsPasswordAsksForItBeforeCharging() {
        // This account's card reports NeedPassword, so charge shows the password dialog instead of
        // starting a payment.
        View page = openCardPage("2015002");
        assertEquals(ECardStatus.NeedPassword, ECard.getInstance().getStatus());
        page.findViewById(R.id.btn_charge).performClick();
        assertTrue(dialog() instanceof VerifyECardPasswordDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLostCardCannotBeCharged() {
        // The status is set before signing in, so the card info the page loads already reports the
        // loss.
        state.student("00101", "2015001").ecard.status = ECardStatus.HasReportLoss;
        View page = openCardPage("2015001");
        page.findViewById(R.id.btn_charge).performClick();
        assertEquals("您的一卡通已挂失", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Under a comma-decimal locale the charge still sends its amount with a decimal point. */
    @Test
    public void chargeAmountKeepsItsDecimalPointUnderAGermanLocale() {
        // The old default is restored in finally, so no later test runs under the German locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            View page = openCardPage("2015001");
            // The first amount button stands for 50; a default-locale two-decimal format would
            // give 50,00 under Locale.GERMANY.
            page.findViewById(R.id.btn_value1).performClick();
            page.findViewById(R.id.btn_charge).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog().findViewById(R.id.btn_pay_by_up).performClick();
            // Waits for either outcome, so a refusal shows as a failed toast check rather than a
            // timeout.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);

            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("50.00", shadowOf(activity).getNextStartedActivity().getStringExtra("amount"));
            // The reset state holds only this one order, so the first value is it.
            assertEquals("50.00", state.orders.values().iterator().next().info.amount);
        } finally {
            Locale.setDefault(before);
        }
    }
}
