/*
 * Opens the card payment history as a signed-in customer bound to a student, passing the card
 * password in an extra, and waits for the server's answer. The correct password lists records. A
 * wrong one shows the server's message in the empty view. A notice that was hidden stays hidden on
 * the next screen opened.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.await;
import static com.elrevan.axschool.apps.CardTests.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ECardPayHistoryActivityTest {

    @Before
    public void setUp() {
        State state = TestServer.reset();
        CardTests.signIn(state, "13800000001", "2015001");
    }

    /** As the Me tab starts it for a school that asks the card password. */
    private ECardPayHistoryActivity open(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECardPayHistoryActivity.class)
                .putExtra("ecard_password", password);
        return Robolectric.buildActivity(ECardPayHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCardsRecordsNewestFirst() {
        ECardPayHistoryActivity history = open("123456");
        ListView list = history.findViewById(R.id.list_view);
        // Footer views are included in getCount, so they are subtracted to leave only the three
        // record rows. The await keeps running the main looper until those rows arrive.
        await(() -> list.getCount() - list.getFooterViewsCount() == 3);
        // Row 0 is built straight from the adapter and must be the newest record.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("食堂消费", text(first, R.id.title));
        assertEquals("2024-03-03 12:05:31", text(first, R.id.time));
        assertEquals("余额: ¥125.00", text(first, R.id.balance));
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswer() {
        ECardPayHistoryActivity history = open("000000");
        await(() -> history.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("饭卡密码错误", text(history.findViewById(android.R.id.content), R.id.empty_msg));
    }

    @Test
    public void theDismissedNoticeStaysDismissed() {
        ECardPayHistoryActivity history = open("123456");
        // The handler is called with a null view. The second open only sees the dismissal if it is
        // kept beyond this activity instance.
        history.onBtnHideNoticeClick(null);
        assertEquals(View.GONE, open("123456").findViewById(R.id.notice_container).getVisibility());
    }
}
