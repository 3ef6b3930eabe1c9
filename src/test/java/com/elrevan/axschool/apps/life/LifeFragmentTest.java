/*
 * Builds a signed-in customer with a School account directly through the Session and AXFUser
 * singletons, then runs GetAxdCreditTask once. It then hosts MainFragment in a plain activity and
 * switches to the Life tab. Each list row is clicked in order, and each click must start its
 * paired screen. The last row's intent must also carry the news page URL from the stub server.
 */
package com.elrevan.axschool.apps.life;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.WebWelcomeActivity;
import com.elrevan.axschool.apps.MobileFlowRechargeActivity;
import com.elrevan.axschool.apps.MobileRechargeActivity;
import com.elrevan.axschool.apps.axd.AxdBillsActivity;
import com.elrevan.axschool.apps.axd.AxdGiftActivity;
import com.elrevan.axschool.apps.home.MainFragment;
import com.elrevan.axschool.tasks.GetAxdCreditTask;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

    /** The loan entries (credit open, gift waiting) and the school's Life businesses each open their screen. */
    @Test
    public void eachEntryOpensItsScreen() {
        State state = TestServer.reset();
        // Runs AsyncTask work inline, so the credit task's request is done when execute returns,
        // and idleMainLooper then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The customer is registered with the app's own uuid.
        State.Customer c = state.newCustomer("13800000001", App.app().uuid());
        // A School account, so the school's Life entries have a student to belong to.
        c.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        AXFUser.getInstance().setLoginUserName(c.mobile);
        AXFUser.getInstance().setCustomerInfo(state.customerInfo(c));
        Session.getInstance().setId(state.newSession(c));
        // A session id from the stub server plus state OK make the app's requests count as signed
        // in.
        Session.getInstance().setState(Session.State.OK);

        // The credit task runs before the tab is created, so its result is in place when the list
        // is built.
        new GetAxdCreditTask(RuntimeEnvironment.getApplication()).execute();
        ShadowLooper.idleMainLooper();

        // the home page's tabs (MainFragment) switch to the Life tab
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        host.findViewById(R.id.tab_life).performClick();
        ShadowLooper.idleMainLooper();

        // The list id comes from com.elrevan.axpay.R, while the row title id comes from the app's
        // own R.
        ListView list = (ListView) host.findViewById(com.elrevan.axpay.R.id.list);
        // titles and screens are parallel: row i must show titles[i] and open screens[i].
        String[] titles = {"安心借还款", "领红包", "话费充值", "流量充值", "校园资讯"};
        Class<?>[] screens = {AxdBillsActivity.class, AxdGiftActivity.class, MobileRechargeActivity.class,
                MobileFlowRechargeActivity.class, WebWelcomeActivity.class};
        // Comparing the count first makes an extra or missing row fail here, not partway through
        // the loop.
        assertEquals(titles.length, list.getAdapter().getCount());
        Intent opened = null;
        for (int i = 0; i < titles.length; i++) {
            // A fresh row for position i, built with no view to reuse.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The row index serves as both position and id.
            list.performItemClick(row, i, i);
            // Pops one intent per click, so each row's screen is checked on its own.
            opened = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // After the loop, opened holds the last row's intent: the news page at state.server
        // followed by "/files/news.html".
        assertEquals(state.server + "/files/news.html", opened.getStringExtra("url"));
    }
}
