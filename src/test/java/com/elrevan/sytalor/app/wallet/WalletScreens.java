package com.elrevan.sytalor.app.wallet;

import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.TestServer;

/**
 * For the wallet tests: a signed-in customer of a fresh stand-in server, the screen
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
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Waits until no loading dialog (or other dialog) shows any more. */
    static void waitUntilLoaded() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Enters the payment password in the PasswordWindow that shows. */
    static void enterPin(String pin) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(window.getContentView().findViewById(R.id.pw_keyboard), pin);
    }

    /** Presses the keys of a number pad (KeyBoardPwdView) one after another; '<' is delete. */
    static void press(View keyboard, String keys) {
        for (char key : keys.toCharArray()) {
            viewWithText(keyboard, key == '<' ? "删除" : String.valueOf(key)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in the list's row at this position, once the list is laid out. */
    static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
