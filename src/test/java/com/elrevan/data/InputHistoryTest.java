package com.elrevan.data;

import static org.junit.Assert.assertEquals;

import com.elrevan.axschool.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * InputHistory runs on the dbhelper package: table made from the item's columns, insert, update,
 * raw queries.
 */
@RunWith(RobolectricTestRunner.class)
public class InputHistoryTest {

    @Test
    public void repeatedInputCountsUpAndComesFirst() {
        InputHistory history = new InputHistory(App.app());
        history.insertOrUpdate(new InputHistory.InputItem("mobile", "13800000001"));
        history.insertOrUpdate(new InputHistory.InputItem("mobile", "13800000002"));
        history.insertOrUpdate(new InputHistory.InputItem("mobile", "13800000002"));
        history.insertOrUpdate(new InputHistory.InputItem("other", "x"));

        List<InputHistory.InputItem> items = history.get("mobile");
        assertEquals(2, items.size());
        assertEquals("13800000002", items.get(0).getContent());
        assertEquals(1, items.get(0).getCount());
        assertEquals("13800000001", items.get(1).getContent());

        // The table is the same after it is opened again.
        assertEquals(3, new InputHistory(App.app()).getCount());
        App.app().clearData();
        assertEquals(0, new InputHistory(App.app()).getCount());
    }
}
