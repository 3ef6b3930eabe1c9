/*
 * Covers opening the fee account from the home tab, and then the fee screen that follows.
 * FeeAuthActivity prefills a locked name from the School account and labels the number it asks for
 * according to the channel. It refuses an empty number locally and shows the server's AS1502 error
 * for an unknown number. On success it stores the fee student and starts FeeActivity with
 * ENTER_FLAG set to normal. FeeActivity then shows three fee groups, the single-payment limit, and
 * a total that changes when a fee is ticked.
 */
package com.elrevan.sytalor.app.fee.auth;

import static com.elrevan.sytalor.app.home.BizScreens.showHome;
import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.fee.FeeActivity;
import com.elrevan.sytalor.app.home.HomeFragment;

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
 * Opening the fee account (FeeAuthActivity, as the home tab starts it for a
 * customer whose campus card is open), then the fees (FeeActivity with FeeItemAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class FeeAuthActivityTest {

    @Test
    public void theFeesOfAStudentTheStandInKnowsOpenAndAddUp() throws Exception {
        State.Customer c = signIn("13800000001");
        // The School account for student 2015001 supplies the name FeeAuthActivity shows.
        c.accounts.put(BusinessAccountType.School, StubServer.state().student("00101", "2015001"));
        HomeFragment home = showHome();
        ((View) viewWithText(home.getView(), "缴费").getParent()).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(FeeAuthActivity.class.getName(), intent.getComponent().getClassName());
        final FeeAuthActivity auth = Robolectric.buildActivity(FeeAuthActivity.class, intent).setup().get();

        // the name comes from the campus card and is locked; the number is asked by channel
        EditText name = (EditText) auth.findViewById(R.id.ed_name);
        assertEquals("张小明", name.getText().toString());
        // Disabled, so the name cannot differ from the campus card's.
        assertFalse(name.isEnabled());
        assertEquals("学号", ((TextView) auth.findViewById(R.id.tv_auth_type)).getText().toString());
        auth.findViewById(R.id.btn_ok).performClick();
        // Asserted without waiting, so the empty-number check runs before any request.
        assertEquals("请输入您的学号", ShadowToast.getTextOfLatestToast());

        ((EditText) auth.findViewById(R.id.ed_auth_card_no)).setText("2099999");
        auth.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().contains("AS1502");
            }
        });
        // A refused number leaves the screen open for another try.
        assertFalse(auth.isFinishing());

        ((EditText) auth.findViewById(R.id.ed_auth_card_no)).setText("2015001");
        auth.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        // The server's account record now holds the fee student with the number entered.
        assertEquals("2015001", SytalorServer.current().data().account(c).feeStudent.account_no);
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(FeeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("normal", next.getStringExtra("ENTER_FLAG"));

        final FeeActivity fees = Robolectric.buildActivity(FeeActivity.class, next).setup().get();
        final LinearLayout groups = (LinearLayout) fees.findViewById(R.id.ll_fees);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly three groups, the fees the server holds for this student.
                return groups.getChildCount() == 3;
            }
        });
        assertEquals("单笔限额5000.00元", text(fees, R.id.tv_notice));
        // the book pack is always paid in full; tuition and activities are chosen
        assertEquals("合计：350.00元", text(fees, R.id.tv_total));
        View tuition = groups.getChildAt(0);
        assertEquals("2024学年学费", ((TextView) tuition.findViewById(R.id.tv_fee_name)).getText().toString());
        ((CheckBox) tuition.findViewById(R.id.checkbox)).performClick();
        // Ticking tuition adds its 3000.00 to the 350.00 already counted, giving 3350.00.
        assertEquals("合计：3350.00元", text(fees, R.id.tv_total));
    }

    /**
     * Reads a view's text as a String; the id must name a TextView or the cast fails.
     */
    private static String text(FeeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
