/*
 * Shows a list of cities under sticky headers with an alphabet fast-scroll index, and passes the
 * tapped city on to the school picker. A background task reads all cities from CityTable. When it
 * finishes, it fills the adapter with a popular group, then one group per first letter of each
 * city's quanpin, and then tries the last known location. The location client runs from onResume
 * to onPause and calls updateNearestCity, which puts a group of cities matching the current
 * province or city name at the top. Picking a city starts SelectSchoolActivity for a result, and
 * the returned school is passed with the remembered city to onCityAndSchoolSelected.
 */
package com.elrevan.axschool.apps.chooseschool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.view.IndexableStickyListHeaderListView;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.log.Log;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SelectCityActivity extends AXActionBarActivity {
    private static final String TAG = "SelectCityActivity";
    public static final String CATEGORY_MAIN = "热门省份";
    public static final String CATEGORY_NEARBY = "定位省份";

    /**
     * Labels for the fast-scroll index. The first two characters are the first characters of
     * CATEGORY_NEARBY and CATEGORY_MAIN, followed by A to Z. So section 0 is the nearby group, 1
     * is the popular group and 2 is "A".
     */
    public static final String SELECTIONS = "定热ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private CityTable mCityTable;

    private IndexableStickyListHeaderListView mCityList;
    private CityAdapter mAdapter;
    /**
     * City of the last tapped row, kept so it can be paired with the school returned in
     * onActivityResult and reported by getDismissViewArgs.
     */
    private City mSelectedCity;

    public static final String EXTRA_CITY = "city";

    public static final int REQUEST_SELECT_SCHOOL = 4001;

    // data structures
    private List<City> cities = new ArrayList<City>();
    /**
     * Rows now shown in the nearby group, kept so the next location update can remove exactly
     * these objects from the adapter before adding new ones.
     */
    private ArrayList<CityExt> nearbyCities = new ArrayList<CityExt>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityTable = CityTable.getInstance();

        setContentView(R.layout.select_city);

        mCityList = (IndexableStickyListHeaderListView) findViewById(R.id.city_list);
        mAdapter = new CityAdapter(this);
        mCityList.setFastScrollEnabled(true);
        mCityList.setAdapter(mAdapter);
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's CityExt is read from the view tag set in getView, not looked up by
                // position, so getView must tag every row view.
                CityExt cityExt = (CityExt)view.getTag();

                mSelectedCity = cityExt.city;

                onCitySelected(mSelectedCity);
            }
        });

        new LoadCityDataTask() {
            @Override
            protected void onPostExecute(Object o) {
                // Only a non-null result replaces the list contents.
                if (o != null) {
                    mAdapter.clear();
                    @SuppressWarnings("unchecked")
                    List<City> cityList = (List<City>) o;
                    // The full city list is kept so updateNearestCity can match location names
                    // against it later.
                    cities.clear();
                    cities.addAll(cityList);

                    // 当前热门
                    for (City city : cityList) {
                        // Popular cities are added first under one shared header, so each popular
                        // city also appears again in its letter group below.
                        if (city.popular_flag) {
                            CityExt cityExt = new CityExt();
                            cityExt.city = city;
                            cityExt.category = CATEGORY_MAIN;
                            cityExt.index = CATEGORY_MAIN.substring(0, 1);
                            mAdapter.add(cityExt);
                        }
                    }

                    // 分类
                    for (City city : cityList) {
                        CityExt cityExt = new CityExt();
                        cityExt.city = city;
                        // The header and section come from the upper-cased first letter of
                        // quanpin: "xyz" gives index and category "X". quanpin must be non-empty,
                        // and letter headers stay together only as far as the table returns cities
                        // in quanpin order.
                        cityExt.index = city.quanpin.substring(0, 1).toUpperCase();
                        cityExt.category = cityExt.index;
                        mAdapter.add(cityExt);
                    }

                    // This runs on the main thread after onCreate has returned, so
                    // initLocationClient has already set mLocationClient even though it is called
                    // after execute().
                    updateNearestCity(mLocationClient.getLastKnownLocation());
                }
            }
        }.execute();

        initLocationClient();
    }

    /**
     * Reads every city off the main thread, and closes the cursor once get has turned it into a
     * list.
     */
    private class LoadCityDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            Cursor c = mCityTable.getCursor();
            List cities = mCityTable.get(c);
            c.close();
            return cities;
        }
    }

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;


    private void initLocationClient() {
        // baidu location
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        LocationClientOption option = new LocationClientOption();
        // An address is requested because updateNearestCity matches on province and city names. 5
        // * 10000 gives the client a scan span of 50000 between repeated fixes.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("gcj02");
        option.setScanSpan(5 * 10000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Periodic fixes run only while the screen is in the foreground; onPause stops them again.
        mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mLocationClient.stop();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix rebuilds the nearby group from scratch.
            updateNearestCity(bdLocation);
        }
    }
    public void onCitySelected(City city) {
        selectSchool(city);
    }

    private void selectSchool(City city) {
        Intent i = new Intent(this, SelectSchoolActivity.class);
        i.putExtra(EXTRA_CITY, city);
        // The answer comes back to onActivityResult under REQUEST_SELECT_SCHOOL.
        startActivityForResult(i, REQUEST_SELECT_SCHOOL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no result intent comes back, as when the school screen is left without choosing, this
        // screen closes too.
        if (data == null) {
            finish();
            return;
        }

        if (requestCode == REQUEST_SELECT_SCHOOL && resultCode == RESULT_OK) {
            School selectedSchool = (School) data.getSerializableExtra(SelectSchoolActivity.EXTRA_SCHOOL);
            data.putExtra(EXTRA_CITY, mSelectedCity);
            onCityAndSchoolSelected(mSelectedCity, selectedSchool);
        }
    }

    /**
     * Does nothing here; a subclass can override it to use the chosen city and school.
     */
    public void onCityAndSchoolSelected(City city, School school) {
    }

    private String getTypeName(CityExt cityExt) {
        if (cityExt == null) return null;
        return cityExt.index.substring(0, 1);
    }

    private class CityAdapter extends ArrayAdapter<CityExt> implements StickyListHeadersAdapter, SectionIndexer {

        public CityAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            CityExt cityExt = getItem(position);

            View item = null;
            if (convertView != null) {
                item = convertView;
            } else {
                item = getLayoutInflater().inflate(R.layout.header_item, parent, false);
            }



            TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(cityExt.category);

            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = null;
            if (convertView != null) {
                item = convertView;
            } else {
                item = getLayoutInflater().inflate(R.layout.city_item, parent, false);
            }

            CityExt cityExt = getItem(position);

            TextView title = (TextView) item.findViewById(R.id.title);
            title.setText(cityExt.city.name);

            item.setTag(getItem(position));

            return item;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose index starts with the same character share a header id. All popular rows
            // share the code of CATEGORY_MAIN's first character, and all "B" rows share 'B'.
            return (getItem(position).index.charAt(0));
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
            // Scans in order for the first row whose index starts with the section label. Section
            // 2 ("A") returns the first A city, and a letter with no cities returns -1.
            String sectionName = String.valueOf(SELECTIONS.charAt(sectionIndex));

            for(int i=0;i<getCount();i++){
                CityExt item = getItem(i);
                if(item.index.substring(0,1).toUpperCase().equals(sectionName))
                    return i;
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            CityExt item = getItem(position);
            String zimu = item.index.substring(0,1).toUpperCase();
            // Maps a row back to its section: a nearby row gives 0, a popular row 1 and a "C" row
            // 4. A first character not found in SELECTIONS gives -1.
            return SELECTIONS.indexOf(zimu);
        }
    }

    private void updateNearestCity(BDLocation bdLocation) {
        Log.d(TAG, "try to update nearby city, last known location is enabled: " + (bdLocation != null));
        // A fix with no address gives no names to match, so the current nearby group is left as it
        // is.
        if (bdLocation != null && bdLocation.hasAddr()) {
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            Log.d(TAG, String.format("address is enabled province: %s city: %s", province, city));
            // CityExt does not override equals, so remove matches by identity. This works because
            // these are the same objects that were inserted earlier.
            for (CityExt cityExt : nearbyCities) {
                mAdapter.remove(cityExt);
            }
            nearbyCities.clear();
            for (City c : cities) {
                // Matching is by substring: a city counts as nearby when its name appears inside
                // the reported province or city string. One fix can therefore match both a
                // province entry and a city entry.
                if (province.contains(c.name) || city.contains(c.name)) {
                    CityExt cityExt = new CityExt();
                    cityExt.city = c;
                    cityExt.category = CATEGORY_NEARBY;
                    cityExt.index = CATEGORY_NEARBY.substring(0, 1);
                    nearbyCities.add(cityExt);
                    Log.d(TAG, "found nearby city: " + c.name);
                }
            }

            for (int i = 0; i < nearbyCities.size(); i++) {
                // Inserting at index i keeps the nearby rows in their order at the very top, above
                // the popular group, which matches section 0.
                mAdapter.insert(nearbyCities.get(i), i);
            }
        }
        Log.d(TAG, "update nearby city end");
    }

    /**
     * One list row. The first character of index sets the header id and section lookup, and
     * category is the header text.
     */
    private static class CityExt {
        public City city;
        public String index;
        public String category;
    }

    @Override
    public String getViewName() {
        return "select_city";
    }

    @Override
    public String[] getDismissViewArgs() {
        // Reports the chosen city's code and name, or null when no city was tapped.
        return mSelectedCity != null ? new String[]{
            mSelectedCity.code, mSelectedCity.name
        } : null;
    }
}
