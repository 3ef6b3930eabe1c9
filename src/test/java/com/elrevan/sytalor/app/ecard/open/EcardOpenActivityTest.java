/*
 * Walks the campus-card opening flow against the stub server: sign in, open home, tap the card
 * service, then fill in and submit EcardOpenActivity's form. The first test covers an empty form,
 * a number the server rejects, and an accepted number. The accepted number is stored on the School
 * account and leads to EcardActivity, which shows the card's name, number and balance. The second
 * test covers a student already bound to another mobile, where the screen offers a switch that
 * signs out and opens sign-in. Server replies land on the main looper, so each step waits with
 * waitUntil, which idles it up to 3000 times, 20 ms apart.
 */
package com.elrevan.sytalor.app.ecard.open;

import static com.elrevan.sytalor.app.home.BizScreens.showHome;
import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ecard.view.EcardActivity;
import com.elrevan.sytalor.app.home.HomeFragment;
import com.elrevan.sytalor.app.login.view.activity.LoginInputMobilActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;
import stubserver.sytalor.SytalorServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

/**
 * Opening the campus-card account (EcardOpenActivity, as the home tab starts it
 * for a customer whose identity is known from his fee account), then the card screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardOpenActivityTest {

    @Test
    public void theCardOfAStudentTheStandInKnowsOpensAndShows() throws Exception {
        // signIn resets the server state and clears the cached customer and QR-pay account, so
        // each test starts from a fresh server.
        final State.Customer c = signIn("13800000001");
        // his fee account is open: home knows who he is, the campus card is still to open
        SytalorServer.current().data().account(c).feeStudent = StubServer.state().student("00101", "2015001");
        HomeFragment home = showHome();
        ((View) viewWithText(home.getView(), "饭卡").getParent()).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(EcardOpenActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent home started, so the activity gets exactly the extras home put in
        // it.
        final EcardOpenActivity open = Robolectric.buildActivity(EcardOpenActivity.class, intent).setup().get();

        open.findViewById(R.id.btn_ok).performClick();
        // Asserted without waiting, so the empty-form check runs before any request is sent.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        ((EditText) open.findViewById(R.id.ed_name)).setText("张小明");
        ((EditText) open.findViewById(R.id.ed_account_no)).setText("2099999");
        ((EditText) open.findViewById(R.id.ed_password)).setText("123456");
        open.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2099999 matches no student on the server; the server's error code AS1502 appears
                // in the toast.
                return ShadowToast.getTextOfLatestToast().contains("AS1502");
            }
        });
        // A refused number leaves the form open for another try.
        assertFalse(open.isFinishing());

        ((EditText) open.findViewById(R.id.ed_account_no)).setText("2015001");
        open.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return open.isFinishing();
            }
        });
        // Success stores the entered number on the customer's School account in the server state.
        assertEquals("2015001", c.accounts.get(BusinessAccountType.School).account_no);

        // EcardActivity is the next activity the finishing open screen started.
        Intent card = shadowOf(open).getNextStartedActivity();
        assertEquals(EcardActivity.class.getName(), card.getComponent().getClassName());
        final EcardActivity ecard = Robolectric.buildActivity(EcardActivity.class, card).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance field fills only after the card data arrives, so non-empty text
                // marks the screen as loaded.
                return text(ecard, R.id.tv_balance).length() > 0;
            }
        });
        assertEquals("张小明", text(ecard, R.id.tv_card_name));
        assertEquals("880001", text(ecard, R.id.tv_card_no));
        assertEquals("125", text(ecard, R.id.tv_balance));
    }

    @Test
    public void aStudentBoundToAnotherMobileIsOfferedThatAccount() throws Exception {
        State.Customer c = signIn("13900000032");
        // A second customer holding this student's School account makes the same number a
        // duplicate for the signed-in customer.
        State.Customer other = StubServer.state().newCustomer("13900000031", null);
        other.accounts.put(BusinessAccountType.School, StubServer.state().student("00101", "2015001"));
        showHome();
        // as home starts it: no extras
        final EcardOpenActivity open = Robolectric.buildActivity(EcardOpenActivity.class).setup().get();

        ((EditText) open.findViewById(R.id.ed_name)).setText("张小明");
        ((EditText) open.findViewById(R.id.ed_account_no)).setText("2015001");
        ((EditText) open.findViewById(R.id.ed_password)).setText("123456");
        open.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The duplicate reply shows the lostView_chongfu panel instead of a toast.
                return open.findViewById(R.id.lostView_chongfu).getVisibility() == View.VISIBLE;
            }
        });
        // The message gives the last four digits of the other mobile: 0031 from 13900000031.
        assertEquals("您的身份信息已与尾号为0031手机号码关联,是否切换账号", text(open, R.id.chongfu_info));
        // Nothing is bound to the signed-in customer while the choice is still open.
        assertEquals(null, c.accounts.get(BusinessAccountType.School));

        // Choosing to switch clears the cached customer and session id and finishes the screen. It
        // then starts sign-in with the other customer's full mobile in the mobile extra.
        open.findViewById(R.id.chongfu_next).performClick();
        Intent login = shadowOf(open).getNextStartedActivity();
        assertEquals(LoginInputMobilActivityNew.class.getName(), login.getComponent().getClassName());
        assertEquals("13900000031", login.getStringExtra("mobile"));
        assertEquals(null, GlobalData.get().getCustomer());
        assertEquals(null, Session.getInstance().getId());
        assertTrue(open.isFinishing());
        // the app's sign-in, with that mobile filled in
        LoginInputMobilActivityNew signIn = Robolectric.buildActivity(LoginInputMobilActivityNew.class, login).setup().get();
        // The sign-in screen fills its mobile field from that extra.
        assertEquals("13900000031", text(signIn, R.id.mobile));
    }

    /**
     * Reads a view's current text as a String; the id must name a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
