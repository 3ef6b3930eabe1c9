/*
 * Signs a user in or up with a mobile number and SMS code, then makes sure the account has a
 * school before returning. doNextStep starts a RegisterTask, which in the background signs up the
 * mobile number, stores the new session, fetches the customer record and saves e-card info for
 * each business account whose status is OK. On success, handleLoginResult saves the customer to
 * AXFUser as the auto-login user. If the customer already has a school code, the activity finishes
 * with RESULT_OK. Otherwise it opens the city-and-school picker, and onActivityResult re-runs the
 * same check on the customer info AXFUser then holds; the migration screen opened from the bottom
 * view is handled the same way.
 */
package com.elrevan.axschool.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.business.MigrateBusinessAccountActivity;
import com.elrevan.axschool.apps.settings.MySelectCityAndSchoolActivity;
import com.elrevan.axschool.tasks.LoadLocalStaticDataTask;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.types.User;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

/*
 * 本类是注册或登陆时的表现界面
 */
public class SignInUpActivity extends BaseAccessAccountActivity {

    /**
     * Request code for the city-and-school picker; onActivityResult uses it to tell that result
     * apart from the migration screen's.
     */
    public static final int REQUEST_SET_SCHOOL = 4002;
    private static final int REQUEST_CHANGE_MOBILE_BY_SCHOOL_NO = 4003;
    /**
     * Points at the most recently started task; each doSignUp call replaces it with a new one.
     */
    private RegisterTask mRegisterTask; // 一个开启线程的引用

    @Override
    public void doNextStep(String mobile, String smsCode) {
        // Overridden from the base class; passes the mobile number and SMS code straight to the
        // sign-up task.
        doSignUp(mobile, smsCode);
    }

    private void doSignUp(String mobile, String smsCode) { // 执行线程方法
        mRegisterTask = new RegisterTask(this);
        // Argument order matters: RegisterTask.doRequest reads args[0] as the mobile number and
        // args[1] as the SMS code.
        mRegisterTask.execute(mobile, smsCode);
    }

    // 当Activity的onRestoreInstanceState方法执行后被调用
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // view1 and view2 are looked up inside this container, so the layout must nest them under
        // R.id.bottom_view.
        View topView = findViewById(R.id.bottom_view);
        final View topView1 = topView.findViewById(R.id.view1);
        final View topView2 = topView.findViewById(R.id.view2);
        // 如果选择换手机号时，要显示的表现
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MigrateBusinessAccountActivity.class);
                // The result comes back to onActivityResult under
                // REQUEST_CHANGE_MOBILE_BY_SCHOOL_NO, and only RESULT_OK is acted on.
                startActivityForResult(intent, REQUEST_CHANGE_MOBILE_BY_SCHOOL_NO);
            }
        });
        // 点击后显示view1，隐藏view2
        topView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once view2 is tapped it hides itself and shows view1; nothing in this class
                // switches them back.
                topView1.setVisibility(View.VISIBLE);
                topView2.setVisibility(View.GONE);
            }
        });
        // The school picker that follows a first sign-up reads the bundled cities and schools.
        new LoadLocalStaticDataTask(this).execute("raw://city", "raw://school", "raw://bank_tips");
    }

    @Override
    public int getBottomViewResourceID() {
        return R.layout.signinup_bottom_view;
    }

    @Override
    public String getDialogTitle() {
        return getResources().getString(com.elrevan.axpay.R.string.register_login);
    }

    @Override
    public String getDialogTitle2() {
        return "验证码";
    }

    @Override
    public String getComment() {
        return "请填写真实的手机号来完成注册或登录";
    }

    /**
     * Read only by CommitCustom.onSuccess, which passes it to handleLoginResult.
     */
    private CustomerInfo customerInfo;

    /**
     * customer must be non-null because school_info is read from it; it is saved as the auto-login
     * user before the school check, so the picker and later screens can read it from AXFUser.
     */
    private void handleLoginResult(CustomerInfo customer) {
        AXFUser.getInstance().setAutoLogin(true);
        AXFUser.getInstance().setCustomerInfo(customer);
        AXFUser.getInstance().save();
        // A school counts only if school_info exists and its code is non-empty; for example,
        // school_info with code "" still goes to the picker.
        boolean isExistECard = false;
        if (customer.school_info != null
                && !Util.isEmpty(customer.school_info.code))
            isExistECard = true;
        if (isExistECard) {
            AXFUser.getInstance().setAutoLogin(true);
            AXFUser.getInstance().setCustomerInfo(customer);
            AXFUser.getInstance().save();
            // RESULT_OK tells the caller that sign-in finished with a school set.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // 尚未设置学校时，先去选择城市和学校
            Intent intent = new Intent(this,
                    MySelectCityAndSchoolActivity.class);
            startActivityForResult(intent, REQUEST_SET_SCHOOL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_SCHOOL) {
            if (resultCode == Activity.RESULT_OK) {
                // This relies on the picker having updated the customer info in AXFUser; if that
                // info still has no school code, handleLoginResult opens the picker again.
                handleLoginResult(AXFUser.getInstance().getCustomerInfo());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the picker calls App.app().clearData() and closes without setting
                // RESULT_OK, so sign-in does not complete without a school.
                App.app().clearData();
                finish();
            }
        }
        // The two request codes differ, so at most one of these blocks runs for a given result.
        if (requestCode == REQUEST_CHANGE_MOBILE_BY_SCHOOL_NO) {
            if (resultCode == Activity.RESULT_OK) {
                handleLoginResult(AXFUser.getInstance().getCustomerInfo());
            }
        }
    }

    @Override
    public String getViewName() {
        return "login_register";
    }

    /**
     * Sends the base info and school code of the CustomerInfo passed as args[0], which must have a
     * non-null school_info.
     */
    private class CommitCustom extends LoadingDoAxfRequestTask<CommResponse> {

        public CommitCustom(Context context, boolean isShowLoadingDlg) {
            super(context, false);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();

        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            BaseRequest baseRequest2 = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            CommResponse commResponse = new CustomerService().commitCustomer(
                    this.newExecuter(CommResponse.class), baseRequest2,
                    ((CustomerInfo) args[0]).base_info,
                    ((CustomerInfo) args[0]).school_info.code);
            return commResponse;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // Continues with the customerInfo field, not with anything taken from the response.
            handleLoginResult(customerInfo);
        }
    }

    /**
     * Runs the whole sign-up chain in doRequest and hands the fetched customer to
     * handleLoginResult.
     */
    public class RegisterTask extends
            LoadingDoAxfRequestTask<CustomerService.GetCustomerResponse> {

        public RegisterTask(Context context) {
            super(context);
        }

        @Override
        protected CustomerService.GetCustomerResponse doRequest(Object... args)
                throws Throwable {
            final String mobile = (String) args[0];
            String verify_code = (String) args[1];
            BaseRequest baseRequest = new CustomerMessageFactory().create(
                    SignInUpActivity.this.getActivity(), BaseRequest.class);
            baseRequest.session_id = null; // cleanup session for signup again
            CustomerService.SignupMobileResponse response = new CustomerService()
                    .signupMobile(
                            this.newExecuter(CustomerService.SignupMobileResponse.class),
                            baseRequest, mobile, verify_code, App.app().uuid());

            // The login name and session are saved during the background request, before
            // getCustomer runs, so they stay stored even if a later call throws.
            User.getInstance().setLoginUserName(mobile);
            User.getInstance().save();

            Session.getInstance().setId(response.session_id);
            Session.getInstance().setState(Session.State.OK);
            Session.getInstance().save();

            // The same BaseRequest, now carrying the new session id, is reused for getCustomer and
            // for every e-card request below.
            baseRequest.session_id = response.session_id;
            CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService()
                    .getCustomer(
                            this.newExecuter(CustomerService.GetCustomerResponse.class),
                            baseRequest);

            // get ecard info
            if (getCustomerResponse.info.business_accounts != null) {
                for (BusinessAccount businessAccount : getCustomerResponse.info.business_accounts) {
                    // Only OK accounts trigger an e-card fetch; with two OK accounts, the e-card
                    // is fetched and saved twice and the last write wins.
                    if (businessAccount.status
                            .equals(BusinessAccountStatus.OK)) {
                        try {
                            SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService()
                                    .getEcardinfo(
                                            this.newExecuter(SchoolService.GetEcardinfoResponse.class),
                                            baseRequest);
                            ECard.getInstance().seteCardInfo(
                                    getEcardinfoResponse.ecardInfo);
                        } catch (Executor.ParseResponseErrorException e) {
                            ECard.getInstance().seteCardErrorInfo(
                                    e.getResponse());
                        }
                        // Saved in both cases, so either the info or the error info is persisted.
                        ECard.getInstance().save();
                    }
                }
            }
            return getCustomerResponse;
        }

        @Override
        public void onSuccess(
                CustomerService.GetCustomerResponse getCustomerResponse) {
            super.onSuccess(getCustomerResponse);
            // Uses the customer from getCustomer, not the sign-up response.
            handleLoginResult(getCustomerResponse.info);

        }
    }
}
