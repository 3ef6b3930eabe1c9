package com.elrevan.sytalor.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.TestServer;

/**
 * For the tests of the home presenter and the business identity checks: a signed-in customer of
 * the stand-in server, the home tab as its host shows it, and waiting for answers that arrive on
 * the main looper.
 */
public final class BizScreens {
    private BizScreens() {
    }

    /** A fresh stand-in with this customer signed in (a student's mobile puts him in that school). */
    public static State.Customer signIn(String mobile) {
        State state = TestServer.reset();
        GlobalData.get().setCustomer(null);
        GlobalData.get().setAxfQRPayAccount(null);
        State.Customer c = state.newCustomer(mobile, null);
        App.mSession.setSession(state.newSession(c));
        return c;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home tab in the main screen, once the customer and the QR-pay account have loaded. */
    public static HomeFragment showHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.mPresenter.getCustomer() != null && home.mPresenter.getPaymentConfig() != null
                        && GlobalData.get().getAxfQRPayAccount() != null;
            }
        });
        return home;
    }

    /** The first view under root whose text is this. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
