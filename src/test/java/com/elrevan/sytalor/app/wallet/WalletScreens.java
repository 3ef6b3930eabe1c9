package com.elrevan.sytalor.app.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.sytalor.App;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.TestServer;

/**
 * For the wallet tests (issue 14): a signed-in customer of a fresh stand-in server, the screen
 * a screen starts, keys pressed on the app's number pads, and waiting for answers that arrive on
 * the main looper.
 */
final class WalletScreens {
    /** The stand-in's customer with an opened wallet (card 6222020200112233, PIN 123456, 100.00). */
    static final String WALLET_MOBILE = "13800000001";

    private WalletScreens() {
    }

    static State.Customer signIn(String mobile) {
        State state = TestServer.reset();
        App.eAccounts.clear();
        App.walletIndexData = null;
        State.Customer c = state.customer(mobile) != null ? state.customer(mobile) : state.newCustomer(mobile, null);
        App.mSession.setSession(state.newSession(c));
        return c;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one and shows that one with the same intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (started[0] == null || !expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + started[0]);
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Presses the keys of a number pad (KeyBoardPwdView) one after another. */
    static void press(View keyboard, String keys) {
        for (char key : keys.toCharArray()) {
            viewWithText(keyboard, String.valueOf(key)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root whose text is this. */
    static View viewWithText(View root, String text) {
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
