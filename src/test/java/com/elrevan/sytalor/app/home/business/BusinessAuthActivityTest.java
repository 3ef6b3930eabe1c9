/*
 * Tests BusinessAuthActivity, once as the home tab starts it for the fee service and once with an
 * empty intent. With a business in the intent it hosts FeeAuthFragment, and a successful check
 * finishes with RESULT_OK. It also posts business_identity_auth on RxBus and stores the fee
 * student on the server, and delivering that result to home then starts FeeActivity. Without a
 * business the activity finishes during setup and adds no fragment.
 */
package com.elrevan.sytalor.app.home.business;

import static com.elrevan.sytalor.app.home.BizScreens.showHome;
import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.fee.FeeActivity;
import com.elrevan.sytalor.app.fee.auth.FeeAuthFragment;
import com.elrevan.sytalor.app.home.HomeFragment;
import com.elrevan.sytalor.app.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;
import stubserver.State;
import stubserver.sytalor.SytalorServer;

/**
 * The identity check a home service asks for (BusinessAuthActivity), started
 * by the home tab, answered by the stand-in, and the service opened when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAuthActivityTest {

    @Test
    public void theServicesChannelPicksTheCheckAndItsSuccessOpensTheService() throws Exception {
        State.Customer c = signIn("13800000001");
        HomeFragment home = showHome();
        ShadowActivity host = shadowOf(home.getActivity());
        ((View) viewWithText(home.getView(), "缴费").getParent()).performClick();
        // Home started the check for a result; its intent builds the activity here and later
        // serves as the request in receiveResult.
        ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();

        final BusinessAuthActivity auth = Robolectric.buildActivity(BusinessAuthActivity.class, started.intent).setup().get();
        // The fee service's channel puts FeeAuthFragment into R.id.container.
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeeAuthFragment);
        final List<Object> events = new ArrayList<>();
        // Subscribing before the submit captures the event posted on success; the subscription is
        // dropped afterwards so the listener does not outlive the test.
        Subscription bus = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                events.add(o);
            }
        });
        ((EditText) auth.findViewById(R.id.ed_name)).setText("张小明");
        ((EditText) auth.findViewById(R.id.ed_auth_card_no)).setText("2015001");
        auth.findViewById(R.id.btn_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        bus.unsubscribe();

        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The event posted on the bus is the plain string business_identity_auth.
        assertTrue(events.contains("business_identity_auth"));
        assertEquals("2015001", SytalorServer.current().data().account(c).feeStudent.account_no);

        // back on home, the service asked for opens now that the customer has a fee account
        host.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        final ShadowActivity homeHost = host;
        // A one-element array lets the anonymous Callable hand the intent it finds back out, since
        // the Callable can capture only effectively final locals.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = homeHost.getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(FeeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void withoutItsServiceTheCheckClosesAtOnce() {
        // An Intent with no extras carries no business.
        BusinessAuthActivity auth = Robolectric.buildActivity(BusinessAuthActivity.class, new Intent()).setup().get();

        // The activity finishes during setup, before any fragment is placed in the container.
        assertTrue(auth.isFinishing());
        assertEquals(null, auth.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
