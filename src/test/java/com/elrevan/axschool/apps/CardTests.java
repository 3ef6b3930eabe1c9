package com.elrevan.axschool.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.types.AXFUser;
import com.elrevan.types.User;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;

/** Test support for the card area: a signed-in customer, waiting for the server's answers. */
public final class CardTests {
    private CardTests() {
    }

    /**
     * A customer signed in on the server and in the app; bound to the student (school 10001) when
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
        long end = System.currentTimeMillis() + 20000;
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
