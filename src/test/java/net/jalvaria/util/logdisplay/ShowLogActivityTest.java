/*
 * Robolectric test of ShowLogActivity, which shows lines logged through Log as list rows with
 * level, tag and colour. The level radio group and a tapped tag hide rows by making their
 * container gone, and a line logged while the screen is open reaches the list once the main looper
 * runs.
 */
package net.jalvaria.util.logdisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.jalvaria.util.R;
import net.jalvaria.util.log.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowLogActivityTest {

    /** The row the viewer's list makes for a line, counted from the end. */
    private static View row(ListView list, int fromEnd) {
        ListAdapter adapter = list.getAdapter();
        // Passing no recycled view makes the adapter build the row anew, so each check sees the
        // current filter.
        return adapter.getView(adapter.getCount() - fromEnd, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedLinesAreShownAndFilteredByLevelAndTag() {
        Log.d("Net", "GET /balance");
        Log.e("Pay", "card 6222 declined");
        // Both lines are logged before the activity starts, so the list must show lines already
        // held at start-up.
        ShowLogActivity activity = Robolectric.setupActivity(ShowLogActivity.class);
        ListView list = activity.findViewById(R.id.log_list);

        // The last row is the newest line, the error, whose level shows as E and whose text is
        // drawn red.
        View error = row(list, 1);
        assertEquals("card 6222 declined", text(error, R.id.text));
        assertEquals("E", text(error, R.id.level));
        assertEquals("Pay", text(error, R.id.tag));
        assertEquals(Color.RED, ((TextView) error.findViewById(R.id.text)).getCurrentTextColor());
        // With no filter set, the debug line above it stays visible.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.container).getVisibility());

        ((RadioGroup) activity.findViewById(R.id.level)).check(R.id.level_w);
        // At level W the debug line is hidden and the error line is kept.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.container).getVisibility());

        ((RadioGroup) activity.findViewById(R.id.level)).check(R.id.level_v);
        // Back at level V, tapping a row's tag shows that tag as the filter and hides rows with
        // other tags, such as Net.
        row(list, 1).findViewById(R.id.tag).performClick();
        TextView tagFilter = activity.findViewById(R.id.tag);
        assertEquals(View.VISIBLE, tagFilter.getVisibility());
        assertEquals("Pay", tagFilter.getText().toString());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.container).getVisibility());

        // Tapping the shown tag filter clears it, hides it and brings the other rows back.
        tagFilter.performClick();
        assertEquals(View.GONE, tagFilter.getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.container).getVisibility());

        Log.i("Net", "200 OK");
        // The new line only shows up after the main looper is idled, so it reaches the list
        // through that thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200 OK", text(row(list, 1), R.id.text));
    }
}
