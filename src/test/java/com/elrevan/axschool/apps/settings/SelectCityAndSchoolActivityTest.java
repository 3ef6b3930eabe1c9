/*
 * Tests the city-then-school picker flow. The entry screen starts the city list for a result as
 * soon as it is set up, and a city opens the school list. The picked school is saved both on the
 * test server (as its code) and in the signed-in user's cached profile (as its name). The rows
 * helper flattens a sticky-header list into header/title strings, so a whole list is compared in
 * one assertion. The second test sets a location property that adds located groups at the top, and
 * it checks keyword filtering of the schools.
 */
package com.elrevan.axschool.apps.settings;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.axschool.apps.chooseschool.SelectSchoolActivity;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SelectCityAndSchoolActivityTest {
    /**
     * Comes from a new reset in each test, and the customers' saved school codes are read back
     * from it.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        state = TestServer.reset();
        // Loads the static city and school data that the expected rows below come from.
        MeTests.loadStaticData();
    }

    @After
    public void tearDown() {
        // The location property is process-wide; clearing it keeps the located groups out of tests
        // that don't set it.
        System.clearProperty("baidu.location");
    }

    /** Each row as "header/title": the group header where a group starts. */
    private static List<String> rows(StickyListHeadersListView list) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh with no convertView, and only its title TextView is
            // read.
            String title = ((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString();
            // A row gets its header prefix when it is the first row or its header id differs from
            // the previous row's. For example, header ids A, A, B give "A/x", "y", "B/z".
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                title = ((TextView) adapter.getHeaderView(i, null, list).findViewById(R.id.title)).getText() + "/" + title;
            }
            rows.add(title);
        }
        return rows;
    }

    private static void click(StickyListHeadersListView list, int position) {
        ListView inner = list.getWrappedList();
        // The click goes to the wrapped ListView, with a fresh view from its adapter and the
        // position used as both position and id.
        inner.performItemClick(inner.getAdapter().getView(position, null, inner), position, position);
    }

    private static StickyListHeadersListView loaded(Activity activity, int id, int rows) {
        StickyListHeadersListView list = activity.findViewById(id);
        // Lists fill asynchronously and the expected row count is the only sign the data has
        // arrived, so a list that never reaches the count never passes this wait.
        await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void citiesOfTheStaticDataThenThePickedSchoolIsSaved() {
        MeTests.signIn(state, "13900000001");
        Activity start = Robolectric.buildActivity(SelectCityAndSchoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityAndSchoolActivity.class)).setup().get();
        // No click is needed: the entry screen starts the city picker for a result during setup.
        Intent cityIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(MySelectCityActivity.class.getName(), cityIntent.getComponent().getClassName());

        MySelectCityActivity cities = Robolectric.buildActivity(MySelectCityActivity.class, cityIntent).setup().get();
        // Eight rows: three hot cities under one header, then five cities grouped by initial
        // letter.
        StickyListHeadersListView cityList = loaded(cities, R.id.city_list, 8);
        assertEquals(Arrays.asList("热门省份/北京", "广州", "上海", "B/北京", "C/成都", "G/广州", "H/杭州", "S/上海"), rows(cityList));

        // Position 3 is the first row of the letter groups, the same city as hot row 0.
        click(cityList, 3);
        Intent schoolIntent = shadowOf(cities).getNextStartedActivityForResult().intent;
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, schoolIntent).setup().get();
        StickyListHeadersListView schoolList = loaded(schools, R.id.school_list, 3);
        assertEquals(Arrays.asList("热门学校/北京第一中学", "B/北京第一中学", "北京实验小学"), rows(schoolList));

        // Position 2 is the second school of the B group, because position 0 is the hot entry.
        click(schoolList, 2);
        assertTrue(schools.isFinishing());
        // Robolectric does not pass results between activities by itself, so the school screen's
        // result is handed to the city screen by hand.
        shadowOf(cities).receiveResult(schoolIntent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        await(cities::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The server stores the picked school's code, and the local user's customer info stores
        // its name.
        assertEquals("00102", state.customer("13900000001").schoolCode);
        assertEquals("北京实验小学", AXFUser.getInstance().getCustomerInfo().school_info.name);

        // The city result is passed back with null data; RESULT_OK alone is enough for the entry
        // screen to finish.
        shadowOf(start).receiveResult(cityIntent, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());
    }

    /** The location set on this machine puts its city and its nearby schools first; a keyword narrows the schools. */
    @Test
    public void locationPutsNearbyCityAndSchoolFirst() {
        // Four comma-separated fields: two coordinates followed by two place names.
        System.setProperty("baidu.location", "39.9085,116.3975,北京市,北京市");
        MeTests.signIn(state, "13900000002");
        MySelectCityActivity cities = Robolectric.buildActivity(MySelectCityActivity.class).setup().get();
        // Nine rows, one more than without a location, with the located city group first.
        StickyListHeadersListView cityList = loaded(cities, R.id.city_list, 9);
        assertEquals("定位省份/北京", rows(cityList).get(0));

        // Opens the school list directly with a city looked up by its code, skipping the city
        // screen.
        Intent intent = new Intent().putExtra(SelectSchoolActivity.EXTRA_CITY, CityTable.getInstance().getByCode("110100"));
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, intent).setup().get();
        StickyListHeadersListView schoolList = loaded(schools, R.id.school_list, 4);
        assertEquals(Arrays.asList("定位学校/北京第一中学", "热门学校/北京第一中学", "B/北京第一中学", "北京实验小学"), rows(schoolList));

        ((TextView) schools.findViewById(R.id.search_keyword)).setText("syxx");
        // The keyword filter runs asynchronously, and one remaining row means it has been applied.
        await(() -> schoolList.getAdapter().getCount() == 1);
        // The keyword is in Latin letters while the shown name is not, so matching is not done on
        // the title as displayed. The filtered list drops the located and hot groups and keeps
        // only the letter header.
        assertEquals(Arrays.asList("B/北京实验小学"), rows(schoolList));
    }
}
