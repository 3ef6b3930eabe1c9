package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.data.SchoolFeeTable;
import com.elrevan.axschool.data.TdtcSchoolFeeTable;
import com.elrevan.types.AXFUser;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.static_file.MessageFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the fee tests: a signed-in customer of the stand-in server, a host for the fee fragments,
 * and waiting for the background requests.
 */
final class FeeTests {
    private FeeTests() {
    }

    /**
     * Process singletons a test's screens read: the fee tables and the TDTC input form (each
     * test's application gets fresh ones), and ButterKnife's click debounce, which stays off when
     * the test that clicked last ended before the main looper turned it on again.
     */
    static void reset() throws Exception {
        String[][] singletons = {{SchoolFeeTable.class.getName(), "instance"},
                {TdtcSchoolFeeTable.class.getName(), "instance"}, {TdtcInputFragment.class.getName(), "sInstance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /**
     * Signs in a new customer whose business account of the type (if any) the server binds to the
     * student, with the customer info the server gives (as after a sign-in).
     */
    static State.Customer signIn(State state, String mobile, BusinessAccountType type, State.Student student) {
        State.Customer c = state.newCustomer(mobile, App.app().uuid());
        if (type != null) {
            c.accounts.put(type, student);
        }
        AXFUser user = AXFUser.getInstance();
        user.setLoginUserName(mobile);
        MessageFactory json = new MessageFactory();
        user.setCustomerInfo(json.fromStringMessage(json.toStringMessage(state.customerInfo(c)), CustomerInfo.class));
        user.save();
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
        return c;
    }

    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = start(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Destroys what the test started, so that its screens' receivers (the local broadcast manager
     * outlives a test) hear no later test.
     */
    static void finish() {
        for (ActivityController<?> controller : sStarted) {
            controller.pause().stop().destroy();
        }
        sStarted.clear();
    }

    /**
     * Runs the main looper until the condition holds and no task is due; the requests run
     * meanwhile. The clock moves
     * 5 ms a task, so that animations which post themselves again (the pull-to-refresh header's
     * scroller) come to an end.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60000;
        while (!(looper.isIdle() && condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }
}
