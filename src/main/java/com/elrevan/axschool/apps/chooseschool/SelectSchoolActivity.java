/*
 * Lets the user pick a school in the city passed in the intent, then returns it to the caller with
 * RESULT_OK. Three background tasks feed one sticky-header adapter. loadSchool lists a popular
 * group and letter groups, searchSchool replaces them with keyword matches, and LocateSchoolTask
 * turns a location fix into a nearby group. mQuerySchoolTask holds whichever load or search is
 * running, and each new one cancels it, so only the latest query reaches the list. Nearby results
 * are cached in mNearbySchool and put at the top whenever the full list is shown, but not while a
 * keyword is entered.
 */
package com.elrevan.axschool.apps.chooseschool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.axschool.apps.settings.MySelectCityActivity;
import com.elrevan.axschool.view.IndexableStickyListHeaderListView;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SelectSchoolActivity extends AXActionBarActivity {
    public static final String TAG = "SelectSchoolActivity";
    public static final String CATEGORY_MAIN = "热门学校";
    public static final String CATEGORY_NEARBY = "定位学校";

    /**
     * Same index labels as the city screen: 0 is the nearby group, 1 the popular group, and 2
     * onward are A to Z.
     */
    public static final String SELECTIONS = "定热ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private SchoolTable mSchoolTable;
    private School mSelectedSchool;
    private City mCity;
    /**
     * Read from EXTRA_SHOW_CITY. When true, the right action-bar button shows mCity's name and
     * reopens city selection.
     */
    private boolean mShowCity;
    /**
     * The latest load or search task; starting a new one cancels any that is still running.
     */
    private AsyncTask mQuerySchoolTask;

    private IndexableStickyListHeaderListView mSchoolList;
    private EditText mSearchKeyword;

    private SchoolAdapter mSchoolAdapter;

    public static final String EXTRA_CITY       = "city";
    public static final String EXTRA_SCHOOL     = "school";
    public static final String EXTRA_SHOW_CITY  = "show_city";

    // data structures
    private List<SchoolExt> mNearbySchool = new ArrayList<SchoolExt>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCity.name is read for the right button when mShowCity is true, so a caller that sets
        // EXTRA_SHOW_CITY must also pass EXTRA_CITY.
        mCity = (City) getIntent().getSerializableExtra(EXTRA_CITY);
        mShowCity = getIntent().getBooleanExtra(EXTRA_SHOW_CITY, false);

        mSchoolTable = SchoolTable.getInstance();

        setContentView(R.layout.select_school);

        mSchoolList = (IndexableStickyListHeaderListView) findViewById(R.id.school_list);
        mSearchKeyword = (EditText) findViewById(R.id.search_keyword);

        mSchoolList.setFastScrollEnabled(true);

        mSchoolAdapter = new SchoolAdapter(this);
        mSchoolList.setAdapter(mSchoolAdapter);

        mSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The SchoolExt comes from the tag set in getView, so every row view must carry
                // one.
                SchoolExt schoolExt = (SchoolExt) view.getTag();

                mSelectedSchool = schoolExt.school;

                onSchoolSelected(mSelectedSchool);
            }
        });

        mSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries, including clearing the box; search decides what blank
                // input means.
                search(s.toString());
            }
        });

        // Called before loadSchool so that mLocationClient is set when the load's completion reads
        // getLastKnownLocation.
        initLocationClient();
        loadSchool();
    }

    private void loadSchool() {
        // Cancelling an unfinished task stops its onPostExecute from running, so a slow earlier
        // query cannot overwrite a newer list.
        if (mQuerySchoolTask != null && mQuerySchoolTask.getStatus() != AsyncTask.Status.FINISHED) {
            mQuerySchoolTask.cancel(true);
        }

        mQuerySchoolTask = new LoadSchoolTask() {
            @Override
            protected void onPostExecute(Object o) {
                @SuppressWarnings("unchecked")
                List<SchoolExt> schools = (List<SchoolExt>) o;
                mSchoolAdapter.clear();

                // Row order is the cached nearby group, then the popular and letter groups built
                // by LoadSchoolTask.
                for (SchoolExt schoolExt : mNearbySchool) {
                    mSchoolAdapter.add(schoolExt);
                }

                for (SchoolExt schoolExt : schools) {
                    mSchoolAdapter.add(schoolExt);
                }

                // Asks for a fix only when no nearby group is cached. An empty result from an
                // earlier lookup also counts as none, so the lookup is tried again.
                if (mNearbySchool.size()==0) {
                    locateSchool(mLocationClient.getLastKnownLocation());
                }
            }
        };
        mQuerySchoolTask.execute(mCity);
    }

    private void searchSchool(String searchKeyword) {
        if (mQuerySchoolTask != null && mQuerySchoolTask.getStatus() != AsyncTask.Status.FINISHED) {
            mQuerySchoolTask.cancel(true);
        }

        mQuerySchoolTask = new SearchSchoolTask() {
            @Override
            protected void onPostExecute(Object o) {
                @SuppressWarnings("unchecked")
                List<SchoolExt> schools = (List<SchoolExt>) o;
                mSchoolAdapter.clear();
                for (SchoolExt schoolExt : schools) {
                    mSchoolAdapter.add(schoolExt);
                }
            }
        };
        // Arrives in doInBackground as params[0], the city, and params[1], the keyword.
        mQuerySchoolTask.execute(mCity, searchKeyword);
    }

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;

    private void locateSchool(BDLocation bdLocation) {
        // Without a fix there is no lookup, and the cached nearby group stays as it is.
        if (bdLocation != null) {
            LocateSchoolTask locateSchoolTask = new LocateSchoolTask() {
                @Override
                protected void onPostExecute(Object o) {
                    @SuppressWarnings("unchecked")
                    List<SchoolExt> schoolList = (List<SchoolExt>) o;
                    updateNearbySchool(schoolList);
                }
            };
            // Latitude is passed first. LocateSchoolTask reads the values back in that order and
            // hands them to getSchool as longitude, then latitude.
            locateSchoolTask.execute(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
    }

    private void updateNearbySchool(List<SchoolExt> schoolList) {
        // With a keyword in the box the list shows search results, so the adapter is left alone
        // and only the cache is updated for the next full load.
        if (Util.isEmpty(mSearchKeyword.getText().toString().trim())) {
            for (SchoolExt schoolExt: mNearbySchool) {
                mSchoolAdapter.remove(schoolExt);
            }
            // Inserted at positions 0 to n-1, so the nearby schools sit above the popular group.
            for (int i = 0; i<schoolList.size(); i++){
                mSchoolAdapter.insert(schoolList.get(i), i);
            }
        }
        // The cache is replaced in every case, so an empty lookup clears it.
        mNearbySchool.clear();
        mNearbySchool.addAll(schoolList);
    }

    private void initLocationClient() {
        // baidu location
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("gcj02");
        // 5 * 10000 gives a scan span of 50000 between fixes, the same as on the city screen.
        option.setScanSpan(5 * 10000);
        // No address is needed here, because schools are looked up from coordinates alone.
        option.setIsNeedAddress(false);
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each periodic fix runs the nearby lookup again.
            locateSchool(location);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixes run only while the screen is in the foreground; onPause stops them.
        mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mLocationClient.stop();
    }

    private void search(String keyword) {
        // The trimmed keyword decides the query. "  abc " searches for "abc", while input of only
        // spaces reloads the full list with its nearby group.
        String s = keyword.trim();
        if (s.length() > 0) {
            searchSchool(s);
        } else {
            loadSchool();
        }
    }
    @Override
    public boolean rightButtonEnabled() {
        // The right button is forced on only when the caller asked for the city to be shown.
        return mShowCity ? true : super.rightButtonEnabled();
    }

    @Override
    public String getRightButtonText() {
        return mShowCity ? mCity.name : super.getRightButtonText();
    }

    @Override
    public void onRightButtonClick(View view) {
        if(mShowCity) {
            Intent intent = new Intent(SelectSchoolActivity.this, MySelectCityActivity.class);
            // With CLEAR_TOP, if a MySelectCityActivity is already in the task, the activities
            // above it, this one included, are closed instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onRightButtonClick(view);
        }
    }

    private class SchoolAdapter extends ArrayAdapter<SchoolExt> implements StickyListHeadersAdapter, SectionIndexer {

        public SchoolAdapter(Context context) {
            super(context, R.layout.input_history_item, 0);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = null;
            if (convertView != null) {
                item = convertView;
            } else {
                item = getLayoutInflater().inflate(R.layout.school_item, parent, false);
            }

            SchoolExt schoolExt = getItem(position);

            TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(schoolExt.school.name);

            item.setTag(getItem(position));
            item.setTag(schoolExt);

            return item;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            SchoolExt schoolExt = getItem(position);

            View item = null;
            if (convertView != null) {
                item = convertView;
            } else {
                item = getLayoutInflater().inflate(R.layout.header_item, parent, false);
            }



            TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(schoolExt.category);

            return item;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose index starts with the same character share a header, such as all popular
            // rows or all "Q" rows.
            SchoolExt schoolExt = getItem(position);
            return (schoolExt.index.charAt(0));
        }

        @Override
        public String[] getSections() {
            String[] sections = new String[SELECTIONS.length()];
            for (int i = 0; i < sections.length; i++)
                sections[i] = SELECTIONS.substring(i,i+1);
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Returns the first row whose index starts with the section label, or -1 when no
            // school falls in that section.
            String sectionName = String.valueOf(SELECTIONS.charAt(sectionIndex));

            for(int i=0;i<getCount();i++){
                SchoolExt item = getItem(i);
                if(item.index.substring(0,1).toUpperCase().equals(sectionName))
                    return i;
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            SchoolExt item = getItem(position);
            String zimu = item.index.substring(0,1).toUpperCase();
            // A nearby row maps to 0, a popular row to 1 and an "A" row to 2. A first character
            // not found in SELECTIONS gives -1.
            return SELECTIONS.indexOf(zimu);
        }
    }

    /**
     * This is what SelectCityActivity.onActivityResult reads: RESULT_OK with the school under
     * EXTRA_SCHOOL.
     */
    public void onSchoolSelected(School school) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SCHOOL, school);
        setResult(RESULT_OK, data);
        finish();
    }

    private class LoadSchoolTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread, and closes the cursor once get has turned it into a list.
            City city = (City) params[0];
            Cursor c = mSchoolTable.getCursor(city);
            List<School> schools = mSchoolTable.get(c);
            c.close();


            List<SchoolExt> schoolList = new ArrayList<SchoolExt>();
            for (School s : schools) {
                // Popular schools go first under one header and appear again in their letter
                // group.
                if (s.popular_flag) {
                    SchoolExt schoolExt = new SchoolExt();
                    schoolExt.school = s;
                    schoolExt.category = CATEGORY_MAIN;
                    schoolExt.index = CATEGORY_MAIN.substring(0, 1);
                    schoolList.add(schoolExt);
                }
            }
            for (School s : schools) {
                SchoolExt schoolExt = new SchoolExt();
                schoolExt.school = s;
                // The letter group is the upper-cased first character of quanpin: "xyz" gives "X".
                // quanpin must be non-empty.
                schoolExt.index = s.quanpin.substring(0, 1).toUpperCase();
                schoolExt.category = schoolExt.index;
                schoolList.add(schoolExt);
            }


            return schoolList;
        }
    }

    private class LocateSchoolTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Unboxes the Double values passed by locateSchool, which come in the order latitude,
            // then longitude.
            double latitude = (Double) params[0];
            double longitude = (Double) params[1];
            List<School> schools = mSchoolTable.getSchool(longitude, latitude);

            List<SchoolExt> schoolList = new ArrayList<SchoolExt>();

            for (School s : schools) {
                SchoolExt schoolExt = new SchoolExt();
                schoolExt.school = s;
                // Every result shares the nearby header, which maps to section 0.
                schoolExt.category = CATEGORY_NEARBY;
                schoolExt.index = CATEGORY_NEARBY.substring(0, 1);
                schoolList.add(schoolExt);
            }

            return schoolList;
        }
    }

    private class SearchSchoolTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            City city = (City) params[0];
            String keyword = (String) params[1];
            Cursor c = mSchoolTable.getCursor(city, keyword);
            List<School> schools = mSchoolTable.get(c);
            c.close();


            List<SchoolExt> schoolList = new ArrayList<SchoolExt>();

            for (School s : schools) {
                SchoolExt schoolExt = new SchoolExt();
                schoolExt.school = s;
                // Search results get only letter groups, with no popular or nearby rows.
                schoolExt.index = s.quanpin.substring(0, 1).toUpperCase();
                schoolExt.category = schoolExt.index;
                schoolList.add(schoolExt);
            }

            return schoolList;
        }
    }

    /**
     * One list row, as on the city screen. category is the header text, and the first character of
     * index sets the header id and section.
     */
    private static class SchoolExt {
        public School school;
        public String category;
        public String index;
    }

    @Override
    public String getViewName() {
        return "select_school";
    }

    @Override
    public String[] getShowViewArgs() {
        // Reports the city's code and name, or null when no city was passed in.
        return mCity != null ? new String[]{
                mCity.code, mCity.name
        } : null;
    }

    @Override
    public String[] getDismissViewArgs() {
        // Reports the chosen school's code and name, or null when no school was picked.
        return mSelectedSchool != null ? new String[]{
                mSelectedSchool.code, mSelectedSchool.name
        } : null;
    }
}
