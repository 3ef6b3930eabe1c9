/*
 * Claims the credit gift end to end. The test signs in a customer with a bound school account,
 * then runs GetAxdCreditTask inline so the AxdCredit singleton holds the waiting gift. It then
 * opens the gift screen, enters the card's last 4 digits and claims. It checks the done dialog,
 * the server's giftTaken flag, the card balance and that the client's gift is cleared.
 */
package com.elrevan.axschool.apps.axd;

import android.app.Dialog;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.axschool.tasks.GetAxdCreditTask;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AxdGiftActivityTest {

    /** The waiting gift shows; claiming it with the card's last 4 digits puts it on the e-card. */
    @Test
    public void giftIsClaimedOntoECard() {
        State state = TestServer.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        State.Customer c = state.newCustomer("13800000001", App.app().uuid());
        c.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        AXFUser.getInstance().setLoginUserName(c.mobile);
        AXFUser.getInstance().setCustomerInfo(state.customerInfo(c));
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
        // The credit is loaded before the activity is built; the inline executor plus the idle
        // make it ready by setup.
        new GetAxdCreditTask(RuntimeEnvironment.getApplication()).execute();
        ShadowLooper.idleMainLooper();

        AxdGiftActivity a = Robolectric.buildActivity(AxdGiftActivity.class).setup().get();
        assertEquals("哇, 领到一个红包\n10元", ((TextView) a.findViewById(R.id.amount)).getText().toString());
        ((TextView) a.findViewById(R.id.verify_code)).setText("2233");
        a.findViewById(R.id.btn_get).performClick();
        ShadowLooper.idleMainLooper();

        // The done dialog is the latest one shown after the claim's result is handled.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("10元", ((TextView) done.findViewById(R.id.amount)).getText().toString());
        assertTrue(c.giftTaken);
        // The card starts at 125, so the 10 gift gives 135.
        assertEquals(135, state.student("00101", "2015001").ecard.balance);
        // After the claim the client no longer holds a gift to offer.
        assertNull(AxdCredit.getInstance().getGift());
    }
}
