/*
 * Covers the phone credit top-up screen for a signed-in customer. Typing a number looks up its
 * carrier and owner label through the server. The card buttons and a typed amount set the price
 * and decide whether recharge is enabled. Recharge makes a server order and starts the pay screen
 * with the price as the amount extra. Each test reads results only after idling the main looper,
 * where the lookups' answers arrive.
 */
package com.elrevan.axschool.apps;

import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = TestServer.reset();
        // requests run at once; their answers wait for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        State.Customer c = state.newCustomer("13800000001", App.app().uuid());
        User.getInstance().setLoginUserName(c.mobile);
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
    }

    /**
     * Reads a TextView's text by id as a String. It throws if the id is not found or the view is
     * not a TextView.
     */
    private static String text(MobileRechargeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The account's own number is labelled; another number (no contacts provider here) has no
     * name, its carrier's cards are listed and the chosen card's price goes to the pay screen.
     */
    @Test
    public void topUpOfAnotherNumberReachesPayScreenWithChosenCardsPrice() {
        MobileRechargeActivity a = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.mobile)).setText("13800000001");
        // For the login number itself, the owner label names the account-bound number, and a price
        // of ¥49.80 shows before any card is clicked.
        ShadowLooper.idleMainLooper();
        assertEquals("中国移动", text(a, R.id.operator));
        assertEquals("账户绑定号码", text(a, R.id.number_owner));
        assertEquals("¥49.80", text(a, R.id.price));

        ((TextView) a.findViewById(R.id.mobile)).setText("13012345678");
        ShadowLooper.idleMainLooper();
        assertEquals("中国联通", text(a, R.id.operator));
        assertEquals("", text(a, R.id.number_owner));
        // The second card button sets the price to ¥99.60. Recharge then sends 99.60, without the
        // ¥ sign, as the amount extra, and the pay screen adds the sign back when it shows the
        // amount.
        a.findViewById(R.id.btn_value2).performClick();
        assertEquals("¥99.60", text(a, R.id.price));

        a.findViewById(R.id.btn_recharge).performClick();
        ShadowLooper.idleMainLooper();

        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99.60", pay.getStringExtra("amount"));
        assertEquals(PayFor.RechargeMobile, pay.getSerializableExtra("pay_for"));
        State.Order order = state.orders.values().iterator().next();
        assertEquals(PayFor.RechargeMobile, order.payFor);
        assertEquals("99.60", order.info.amount);
        // The stored order summary ends with a space and the number being topped up.
        assertTrue(order.summary.endsWith(" 13012345678"));

        MyPayActivity payScreen = Robolectric.buildActivity(MyPayActivity.class, pay).setup().get();
        assertEquals("¥99.60", ((TextView) payScreen.findViewById(R.id.amount)).getText().toString());
    }

    /** An empty number is refused by the server, a short one asks for nothing; 200 has no card. */
    @Test
    public void emptyOrShortNumberOrAmountWithoutCardIsNotCharged() {
        MobileRechargeActivity a = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
        // Pressing recharge with the number field empty gives a toast and starts nothing.
        a.findViewById(R.id.btn_recharge).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((TextView) a.findViewById(R.id.mobile)).setText("1380000000");
        ShadowLooper.idleMainLooper();
        assertEquals("", text(a, R.id.operator));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.price_container).getVisibility());
        assertFalse(a.findViewById(R.id.btn_recharge).isEnabled());

        ((TextView) a.findViewById(R.id.mobile)).setText("13800000001");
        ShadowLooper.idleMainLooper();
        assertTrue(a.findViewById(R.id.btn_recharge).isEnabled());
        // Choosing the third amount button disables recharge even with a valid number. The orders
        // map stays empty through the whole test.
        a.findViewById(R.id.btn_value3).performClick();
        assertFalse(a.findViewById(R.id.btn_recharge).isEnabled());
        assertTrue(state.orders.isEmpty());
    }

    /** Clearing a typed amount shows the hint again and leaves no card to charge. */
    @Test
    public void clearedTypedAmountDisablesRecharge() {
        MobileRechargeActivity a = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.mobile)).setText("13800000001");
        ShadowLooper.idleMainLooper();
        // Tapping the container switches to a typed amount. Typing 30 prices it at ¥29.90 and
        // enables recharge.
        a.findViewById(R.id.edit_text_container).performClick();
        TextView input = (TextView) a.findViewById(R.id.input_value);
        input.setText("30");
        assertEquals("¥29.90", text(a, R.id.price));
        assertTrue(a.findViewById(R.id.btn_recharge).isEnabled());

        input.setText("");
        assertFalse(a.findViewById(R.id.btn_recharge).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_hint).getVisibility());
    }
}
