package com.elrevan.axschool.apps.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.types.AXFUser;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.State;
import thrift.auto_gen.axinpay_customer.CustomerInfo;

/** For the tests of the Me tab and settings: a signed-in customer, the static data, waiting. */
public final class MeTests {
    private static final ThreadPoolExecutor TASKS = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

    private MeTests() {
    }

    /** A new customer of the stand-in server, signed in on this device as the sign-in screen leaves it. */
    public static State.Customer signIn(State state, String mobile) {
        return signIn(state, mobile, null);
    }

    /** The same, the customer in this school (null: the one the server gives). */
    public static State.Customer signIn(State state, String mobile, String schoolCode) {
        isolate();
        State.Customer c = state.newCustomer(mobile, App.app().uuid());
        if (schoolCode != null) {
            c.schoolCode = schoolCode;
        }
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
        AXFUser user = AXFUser.getInstance();
        user.setLoginUserName(mobile);
        Gson gson = new Gson();
        // a copy, as the app gets it over the wire
        user.setCustomerInfo(gson.fromJson(gson.toJson(state.customerInfo(c)), CustomerInfo.class));
        user.setAutoLogin(true);
        user.save();
        return c;
    }

    /**
     * What earlier tests of the same run leave behind, undone: ButterKnife takes one click a frame
     * (a static flag, set again on the next frame), so a test that ended right after a click leaves
     * clicks off; LocalBroadcastManager is one for the process, so receivers of screens of earlier
     * tests would still hear this test's broadcasts.
     */
    public static void isolate() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bundled cities and schools in their tables, as the app's first start loads them. */
    public static void loadStaticData() throws Exception {
        CityTable.initialize(App.app());
        CityTable.getInstance().loadDataIfEmpty("raw://city");
        SchoolTable.initialize(App.app());
        SchoolTable.getInstance().loadDataIfEmpty("raw://school");
    }

    /**
     * Runs the main looper until the condition holds (tasks and the server answer meanwhile). The
     * clock moves on 20 ms a round, so animations that repost themselves (pull to refresh) end.
     */
    public static void await(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60_000;
        long settled = 0;
        while (true) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // done when it holds, nothing runs on the main thread any more (an animation still
            // running would never end under a later idle()) and no request is still on its way
            // (its answer would reach a later test; one that does not end is given 2 s)
            if (condition.getAsBoolean() && looper.isIdle()) {
                if (settled == 0) {
                    settled = System.currentTimeMillis() + 2000;
                }
                if (TASKS.getActiveCount() == 0 && TASKS.getQueue().isEmpty() || System.currentTimeMillis() > settled) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
