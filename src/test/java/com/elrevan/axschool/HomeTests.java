package com.elrevan.axschool;

import static org.junit.Assert.assertTrue;

import com.elrevan.Session;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.axschool.apps.chooseschool.data.UPSupportBankData;
import com.elrevan.axschool.data.AppNotice;
import com.elrevan.axschool.data.MessageTable;
import com.elrevan.axschool.push.NotifyData;
import com.elrevan.staticdata.StaticDataStatus;
import com.elrevan.types.AXFUser;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_customer.CustomerInfo;

/**
 * For the sign-in and home tests: a fresh stand-in server and fresh data singletons, a signed-in
 * customer, and waiting for requests that run in the background.
 */
public final class HomeTests {
    private HomeTests() {
    }

    /**
     * The server seeded afresh; the message table, notices and static tables are process
     * singletons, so each test's application gets new ones.
     */
    public static State reset() {
        State state = TestServer.reset();
        ReflectionHelpers.setStaticField(MessageTable.class, "instance", null);
        ReflectionHelpers.setStaticField(AppNotice.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NotifyData.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CityTable.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SchoolTable.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UPSupportBankData.class, "sInstance", null);
        StaticDataStatus.sInstance = null;
        return state;
    }

    /** A customer of the server, signed in on this device as after a sign-up. */
    public static State.Customer signIn(State state, String mobile) {
        State.Customer c = state.newCustomer(mobile, App.app().uuid());
        AXFUser.getInstance().setLoginUserName(mobile);
        // a copy, as the app gets it over the wire
        Gson gson = new Gson();
        AXFUser.getInstance().setCustomerInfo(gson.fromJson(gson.toJson(state.customerInfo(c)), CustomerInfo.class));
        AXFUser.getInstance().setAutoLogin(true);
        AXFUser.getInstance().save();
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
        return c;
    }

    /** Runs the main looper while requests go on in the background, until done says so. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
