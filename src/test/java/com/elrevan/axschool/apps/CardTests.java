package com.elrevan.axschool.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.types.User;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;

/** Test support for the card area: a signed-in customer, waiting for the server's answers. */
public final class CardTests {
    private CardTests() {
    }

    /** Fresh card and credit state for this test's application (both keep the first one given). */
    public static void freshCard() {
        forgetCard();
        ECard.initialize(AXApplication.app());
        AxdCredit.initialize(AXApplication.app());
    }

    /** Lets the next test's application start with its own card and credit state. */
    public static void forgetCard() {
        ECard.sInstance = null;
        try {
            Field credit = AxdCredit.class.getDeclaredField("sInstance");
            credit.setAccessible(true);
            credit.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A customer signed in on the server and in the app; bound to the student (school 00101) when
     * accountNo is not null.
     */
    public static State.Customer signIn(State state, String mobile, String accountNo) {
        State.Customer c = state.newCustomer(mobile, AXApplication.app().uuid());
        c.schoolCode = "00101";
        if (accountNo != null) {
            c.accounts.put(BusinessAccountType.School, state.student("00101", accountNo));
        }
        User.getInstance().setLoginUserName(mobile);
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
        refreshCustomer(state, c);
        return c;
    }

    /** What get_customer would give the app now. */
    public static void refreshCustomer(State state, State.Customer c) {
        Gson gson = new Gson();
        AXFUser.getInstance().setCustomerInfo(gson.fromJson(gson.toJson(state.customerInfo(c)), CustomerInfo.class));
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
