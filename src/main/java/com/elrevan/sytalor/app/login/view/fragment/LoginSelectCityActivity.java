package com.elrevan.sytalor.app.login.view.fragment;

import android.content.Intent;

import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.apps.settings.MySelectCityAndSchoolActivity;
import com.elrevan.sytalor.app.main.MainActivity;
import com.elrevan.types.AXFUser;

import thrift.auto_gen.axinpay_customer.CustomerInfo;

/**
 * A customer who signed in without a school picks the city and the school here
 * (MySelectCityAndSchoolActivity commits them); coming from the sign-in (extra "from_login"), the
 * main screen follows once the school is saved.
 */
public class LoginSelectCityActivity extends MySelectCityAndSchoolActivity {

    private String mSchoolCode;

    @Override
    public void onCityAndSchoolSelected(City city, School school) {
        mSchoolCode = school.code;
        super.onCityAndSchoolSelected(city, school);
    }

    @Override
    public void finish() {
        CustomerInfo info = AXFUser.getInstance().getCustomerInfo();
        if ("from_login".equals(getIntent().getStringExtra("from_login")) && mSchoolCode != null
                && info != null && info.school_info != null && mSchoolCode.equals(info.school_info.code)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
