/*
 * Saves a city and school picked in the inherited selection screen to the user's server profile,
 * then refreshes the locally cached user. onCityAndSchoolSelected copies the pick into a
 * factory-built CustomerInfo and starts UpdateUserInfoTask. The task commits the profile, fetches
 * it back, stores it in AXFUser and, on success, finishes this screen with RESULT_OK. onDestroy
 * cancels the task so it does not outlive the screen.
 */
package com.elrevan.axschool.apps.settings;

import android.app.Activity;

import com.elrevan.axschool.apps.chooseschool.SelectCityActivity;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CityInfo;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_customer.CustomerService.GetCustomerResponse;
import thrift.auto_gen.axinpay_customer.SchoolInfo;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class MySelectCityAndSchoolActivity extends SelectCityActivity {

    /**
     * Holds only the most recently started task, and that is the one onDestroy cancels; it stays
     * null until a selection is made.
     */
    private UpdateUserInfoTask mUpdateUserInfoTask;

    @Override
    public void onCityAndSchoolSelected(City city, School school) {
        super.onCityAndSchoolSelected(city, school);

        // The payload starts from the factory-built CustomerInfo. Its school_info is replaced with
        // a new SchoolInfo whose code, name and quanpin come from the pick, and a nested CityInfo
        // is filled the same way from the city.
        CustomerInfo customerInfo = new CustomerMessageFactory().create(this, CustomerInfo.class);
        customerInfo.school_info = new SchoolInfo();
        customerInfo.school_info.code = school.code;
        customerInfo.school_info.name = school.name;
        customerInfo.school_info.quanpin = school.quanpin;

        customerInfo.school_info.city_info = new CityInfo();
        customerInfo.school_info.city_info.code = city.code;
        customerInfo.school_info.city_info.name = city.name;
        customerInfo.school_info.city_info.quanpin = city.quanpin;

        mUpdateUserInfoTask = new UpdateUserInfoTask();
        mUpdateUserInfoTask.execute(customerInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no selection ever started a task.
        if (mUpdateUserInfoTask != null) {
            mUpdateUserInfoTask.cancel(true);
        }
    }

    private class UpdateUserInfoTask extends LoadingDoAxfRequestTask<GetCustomerResponse> {
        public UpdateUserInfoTask() {
            super(MySelectCityAndSchoolActivity.this, true);
        }

        @Override
        protected GetCustomerResponse doRequest(Object... args) throws Throwable {
            // Only base_info and school_info.code reach commitCustomer; the names and city fields
            // set by the caller are not sent in that call. The same BaseRequest is reused for
            // getCustomer. AXFUser is updated and saved here, before onSuccess runs, so the cached
            // profile is whatever the server returned after the commit.
            CustomerInfo customerInfo = (CustomerInfo) args[0];

            BaseRequest baseRequest = new CustomerMessageFactory().create(getContext(), BaseRequest.class);

            new CustomerService().commitCustomer(newExecuter(CommResponse.class), baseRequest,
                    customerInfo.base_info, customerInfo.school_info.code);

            GetCustomerResponse getCustomerResponse = new CustomerService().getCustomer(newExecuter(GetCustomerResponse.class), baseRequest);
            AXFUser.getInstance().setAutoLogin(true);
            AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
            AXFUser.getInstance().save();
            return getCustomerResponse;
        }

        @Override
        public void onSuccess(GetCustomerResponse baseResponse) {
            super.onSuccess(baseResponse);
            MySelectCityAndSchoolActivity.this.setResult(Activity.RESULT_OK);
            MySelectCityAndSchoolActivity.this.finish();
        }
    }
}
