/*
 * Lets the user change the account's mobile number. onCreate shows the current number passed in
 * the launching intent and sets up the embedded VerifyMobileFragment. The next-step button reads
 * the new number and security code from that fragment and runs ModifyMobileTask with them. On
 * success the cached customer info is updated and saved. The new number is then handed back to the
 * caller under EXTRA_MOBILE with RESULT_OK, and the activity finishes.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarFragmentActivity;
import com.elrevan.axschool.apps.VerifyMobileFragment;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.User;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class ChangeMobileActivity extends AXActionBarFragmentActivity {

    /**
     * Key of the mobile number in both the launching intent and the result intent.
     */
    public static final String EXTRA_MOBILE = "mobile";
    private TextView mMobile;
    private VerifyMobileFragment mVerifyMobileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile);

        mMobile = (TextView) findViewById(R.id.mobile);
        mMobile.setText(getIntent().getStringExtra(EXTRA_MOBILE));

        // The fragment is looked up by id after setContentView, so the layout must already contain
        // it; initialize then gives it the login user name and the VerifyMobile mode.
        mVerifyMobileFragment = (VerifyMobileFragment) getSupportFragmentManager().findFragmentById(R.id.verify_mobile_fragment);
        mVerifyMobileFragment.initialize(User.getInstance().getLoginUserName(),
                VerifyMobileFragment.Mode.VerifyMobile);
    }

    public void onBtnNextStepClick(View view) {
        String mobile;
        String secureCode;
        try {
            mobile = mVerifyMobileFragment.getMobile();
            secureCode = mVerifyMobileFragment.getSecurityCode();
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        // 修改手机号
        new ModifyMobileTask(this) {
            @Override
            public void onSuccess(CommResponse commResponse) {
                super.onSuccess(commResponse);
                // The local copy is changed and saved only after the server has accepted the new
                // number.
                AXFUser.getInstance().getCustomerInfo().base_info.mobile = mobile;
                AXFUser.getInstance().save();
                Intent data = new Intent();
                data.putExtra(EXTRA_MOBILE, mobile);
                setResult(RESULT_OK, data);

                finish();
            }
        }.execute(mobile, secureCode);
    }

    @Override
    public String getViewName() {
        return "modify_mobile";
    }

    public class ModifyMobileTask extends LoadingDoAxfRequestTask<CommResponse> {
        public ModifyMobileTask(Context context) {
            super(context);
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            // Arguments arrive in the order passed to execute: new mobile first, security code
            // second.
            String mobile = (String) args[0];
            String secureCode = (String) args[1];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(ChangeMobileActivity.this);
            CommResponse response = new CustomerService().modifyMobile(newExecuter(CommResponse.class), req,
                    mobile, secureCode);
            return response;
        }
    }
}
