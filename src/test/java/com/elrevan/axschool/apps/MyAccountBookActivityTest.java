/*
 * Checks the account book screen against orders seeded on the stub server. setUp resets the
 * server, signs a customer in and creates two orders. One is left unpaid and backdated to March of
 * the previous year; the other is created and paid in the current month. The test first expects
 * both rows under their own month headers, newest first. It then picks last year's March in the
 * month view and expects only the backdated row. Finally it swipes that row open and deletes it,
 * checking the server flag on each order. rows() turns the sticky-header adapter into plain
 * strings so a whole list can be compared in one assertion.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.PayFor;

@RunWith(RobolectricTestRunner.class)
public class MyAccountBookActivityTest {
    private State state;
    /**
     * Server-side order records kept so the test can read their deleted flags after the UI acts.
     */
    private State.Order thisMonth;
    private State.Order lastMarch;
    private int year;

    @Before
    public void setUp() {
        state = TestServer.reset();
        State.Customer c = MeTests.signIn(state, "13900000041");
        year = Calendar.getInstance().get(Calendar.YEAR);
        lastMarch = state.newOrder(c, PayFor.RechargeMobile, PayChannel.UnionPay, "30", "话费充值", null);
        // The backdated creation time moves this order out of the current month. With year Y it
        // reads (Y-1)-03-05 10:20:00, so it lands under the header (Y-1)-03.
        lastMarch.info.create_time = String.format("%04d-03-05 10:20:00", year - 1);
        thisMonth = state.newOrder(c, PayFor.RechargeECard, PayChannel.UnionPay, "50", "一卡通充值", null);
        // Only this order is paid, which is why its row expects 支付成功 while the backdated one stays
        // 待支付.
        state.pay(thisMonth.channelOrderNo);
    }

    /** Each row as "month/title amount state", the month where a month starts. */
    private static List<String> rows(StickyListHeadersListView list) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time, so no recycled
            // view carries text from another position.
            View item = adapter.getView(i, null, list);
            String row = text(item, R.id.title) + " " + text(item, R.id.amount) + " " + text(item, R.id.state);
            // A header id differing from the previous position marks a new month. Only that first
            // row gets the "header/" prefix; the first row always does.
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                row = text(adapter.getHeaderView(i, null, list), R.id.title) + "/" + row;
            }
            rows.add(row);
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersByMonthAndDeletesASwipedOne() {
        MyAccountBookActivity book = Robolectric.buildActivity(MyAccountBookActivity.class).setup().get();
        StickyListHeadersListView list = book.findViewById(R.id.list_view);
        // Orders load asynchronously, so the adapter may still be null or partly filled when setup
        // returns.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Calendar.MONTH counts from 0, so one is added; for example 0 becomes "01".
        String month = String.format("%04d-%02d", year, Calendar.getInstance().get(Calendar.MONTH) + 1);
        assertEquals(Arrays.asList(month + "/一卡通充值 50元 支付成功", String.format("%04d-03/话费充值 30元 待支付", year - 1)),
                rows(list));

        // March of last year, picked in the month view
        book.onRightButtonClick(null);
        book.findViewById(R.id.btn_last_year).performClick();
        assertEquals((year - 1) + "年", text(book.findViewById(R.id.select_month_container), R.id.year));
        // The month cells are found by tag, so "3" picks March within the year just switched to.
        book.findViewById(R.id.select_month_container).findViewWithTag("3").performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(String.format("%04d-03/话费充值 30元 待支付", year - 1)), rows(list));

        // swipe the row open, delete it
        ListView inner = list.getWrappedList();
        // The wrapped ListView only has child rows after it has been laid out, so the swipe layout
        // cannot be fetched before this wait.
        await(() -> inner.getChildCount() > 0);
        SwipeLayout row = inner.getChildAt(0).findViewById(R.id.swipe_layout);
        assertTrue(row.isSwipeEnabled());
        row.open(false);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        row.findViewById(R.id.btn_delete).performClick();
        // Deletion reaches the server asynchronously; the second assertion makes sure only the
        // swiped order was removed.
        await(() -> lastMarch.deleted);
        assertTrue(!thisMonth.deleted);
    }
}
