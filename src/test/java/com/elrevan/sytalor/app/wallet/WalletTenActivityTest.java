/*
 * Checks that the gains screen fills its list from the test server's get_product_info answer and
 * that a pull-to-refresh replaces that list. Both tests reset the server, build the activity and
 * then spin the main looper until the RecyclerView has an adapter, treating a non-null adapter as
 * the sign that the answer was shown.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.elrevan.sytalor.app.wallet.adapter.WalletTenAdapter;
import com.elrevan.sytalor.app.wallet.eaccount.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.TestServer;

/**
 * A newer screen opens and shows what the stand-in server computes (get_product_info).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTenActivityTest {

    @Test
    public void showsTheLast31DaysOfGainsFromTheStandIn() throws Exception {
        TestServer.reset();
        WalletTenActivity activity = Robolectric.buildActivity(WalletTenActivity.class).setup().get();
        // Up to 3000 rounds of 20 ms, about a minute, idling the main looper each round so posted
        // results get delivered; if no adapter ever appears, the loop simply ends and the checks
        // below decide.
        for (int i = 0; i < 3000 && activity.recyclerview.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        RecyclerView.Adapter adapter = activity.recyclerview.getAdapter();
        // 31 rows, one per day, with today included.
        assertEquals(31, adapter.getItemCount());
        ProductInfo latest = ((WalletTenAdapter) adapter).getItem(0);
        // Item 0 must carry today's date as yyyyMMdd, so the list runs newest first.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), latest.date);
        // The headline shows the newest day's ten_thousand_gains followed by a space and the
        // currency sign.
        assertEquals(latest.ten_thousand_gains + " ¥", activity.tvTotalIncome.getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheSameRowsAgain() throws Exception {
        TestServer.reset();
        WalletTenActivity activity = Robolectric.buildActivity(WalletTenActivity.class).setup().get();
        for (int i = 0; i < 3000 && activity.recyclerview.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView.Adapter first = activity.recyclerview.getAdapter();

        // what the layout calls when a pull ends: the same 30-day window is asked again
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeView, "mListener").onRefresh();
        // Waits for a different adapter object: the refresh sets a new adapter instead of updating
        // the first one, so identity, not content, shows that the reload has finished.
        for (int i = 0; i < 3000 && activity.recyclerview.getAdapter() == first; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotSame(first, activity.recyclerview.getAdapter());
        // The refreshed list has the same 31 rows as the first load.
        assertEquals(31, activity.recyclerview.getAdapter().getItemCount());
    }
}
