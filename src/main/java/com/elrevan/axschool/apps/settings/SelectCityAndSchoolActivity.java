/*
 * Routes to the right picker and closes itself when that picker returns. When the launching intent
 * carries a school, it opens MySelectSchoolActivity with the school, its city and a show_city
 * flag; otherwise it opens MySelectCityActivity. It shows no screen of its own and passes no
 * result back.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Intent;
import android.os.Bundle;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.School;

public class SelectCityAndSchoolActivity extends BaseActivity {
    public static final String EXTRA_CITY = "city";
    public static final String EXTRA_SCHOOL = "school";

    public static final int REQUEST_SELECT_CITY = 4001;
    public static final int REQUEST_SELECT_SCHOOL = 4002;

    private School mSchool;
    private City mCity;

    private boolean mShowCityWhenSelectSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCity = (City) getIntent().getSerializableExtra(EXTRA_CITY);
        mSchool = (School) getIntent().getSerializableExtra(EXTRA_SCHOOL);

        // A school that arrives without a city gets its city looked up by the school's city_code,
        // so the school picker gets a city extra whenever CityTable knows that code.
        if (mSchool != null && mCity == null) {
            mCity = CityTable.getInstance().getByCode(mSchool.city_code);
        }

        // This is true in every case that reaches the school branch below, so show_city is always
        // sent as true.
        mShowCityWhenSelectSchool = (mSchool != null);

        if (mSchool != null) {
            Intent intent = new Intent(this, MySelectSchoolActivity.class);
            intent.putExtra(EXTRA_CITY, mCity);
            intent.putExtra(EXTRA_SCHOOL, mSchool);
            intent.putExtra("show_city", mShowCityWhenSelectSchool);
            startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
        } else {
            Intent intent = new Intent(this, MySelectCityActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code ends this screen whatever the result code, so backing out of a
        // picker also closes it.
        if (requestCode == REQUEST_SELECT_CITY) {
            finish();
        } else if (requestCode == REQUEST_SELECT_SCHOOL) {
            finish();
        }
    }
}
