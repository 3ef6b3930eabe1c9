/*
 * Lets the user confirm a school picked in the inherited school list and saves it to the server
 * profile. onSchoolSelected shows a confirmation dialog. Its positive button builds a CustomerInfo
 * with the school and city codes and starts UpdateUserInfoTask, which commits the profile, reads
 * it back into AXFUser and saves it. On success a local broadcast announces the customer update
 * before the screen finishes with RESULT_OK.
 */
package com.elrevan.axschool.apps.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elrevan.axschool.apps.chooseschool.SelectSchoolActivity;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.types.AXFUser;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CityInfo;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_customer.CustomerService.GetCustomerResponse;
import thrift.auto_gen.axinpay_customer.SchoolInfo;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class MySelectSchoolActivity extends SelectSchoolActivity {
    @Override
    public void onSchoolSelected(final School school) {
        SimpleDialog dlg = new SimpleDialog(getActivity());
        dlg.setMessage("是否选择: " + school.name + "? ");
        dlg.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {
            @Override
            public boolean onClick(View view) {
                // Only codes are filled in: the school code and the school's own city_code. Names
                // and quanpin stay unset. The task is started without being kept in a field.
                CustomerInfo customerInfo = new CustomerMessageFactory().create(MySelectSchoolActivity.this.getActivity(), CustomerInfo.class);
                customerInfo.school_info = new SchoolInfo();
                customerInfo.school_info.city_info = new CityInfo();
                customerInfo.school_info.city_info.code = school.city_code;
                customerInfo.school_info.code = school.code;

                UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask();
                updateUserInfoTask.execute(customerInfo);

                return true;
            }
        });
        // The cancel button has no listener, so choosing it starts no request.
        dlg.setNegativeButton("取消", null);
        dlg.show();
    }

    private class UpdateUserInfoTask extends LoadingDoAxfRequestTask<GetCustomerResponse> {
        public UpdateUserInfoTask() {
            super(MySelectSchoolActivity.this, true);
        }

        @Override
        protected GetCustomerResponse doRequest(Object... args) throws Throwable {
            // commitCustomer receives base_info from the factory-built object plus the chosen
            // school code. The profile is then fetched again with the same BaseRequest and written
            // to AXFUser with auto-login on, all before onSuccess runs.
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
            // Sent through LocalBroadcastManager, so only receivers registered in this app process
            // for this action string learn that the cached customer changed.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
            MySelectSchoolActivity.this.setResult(Activity.RESULT_OK);
            MySelectSchoolActivity.this.finish();
        }
    }
}
