/*
 * Screen that moves a business account to a new mobile number. onCreate reads the account from the
 * intent and shows the old-mobile and SMS rows only for important accounts. It adds one input row
 * for each verify item of the account type. For a logged-in user it fills the new mobile with the
 * login name and locks it. onBtnGetSmsCodeClick sends a code to the new mobile through
 * GetSmsCodeTask, whose progress handler drives the send button. onBtnConfirmClick checks every
 * field, collects the row values and runs MergeAccountTask, which calls the migrate service,
 * refreshes e-card data for important accounts, stores the returned account and finishes with
 * RESULT_OK.
 */
package com.elrevan.axschool.apps.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.DoRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.tasks.ProgressHandler;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.CountDownController;
import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.AccountVerifyItem;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessService;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class MigrateBusinessAccountActivity extends AXActionBarActivity {

    public static final String EXTRA_BUSINESS_ACCOUNT = "busacc";
    /**
     * Read once in onCreate. Its is_important_account flag decides which rows are visible and
     * which fields are required when confirming.
     */
    private BusinessAccount mBusAcc;
    @Bind(R.id.old_mobile) TextView mOldMobile;
    @Bind(R.id.new_mobile) TextView mNewMobile;
    @Bind(R.id.sms_code) TextView mSmsCode;
    @Bind(R.id.btn_send_sms_code) TextView mBtnSendSmsCode;
    @Bind(R.id.unlogin_notice) View mUnloginNotice;
    @Bind(R.id.item_lin) LinearLayout mInputView;
    @Bind(R.id.ll_old_phone) LinearLayout llOldPhone;
    @Bind(R.id.ll_old_phone_sms) LinearLayout llOldPhoneSms;
    @Bind(R.id.line) View line;
    private CountDownController mCountDownController;
    /**
     * Assigned in MergeAccountTask.doRequest, which also returns it.
     */
    private BusinessService.MigrateAccountResponse resp;
    /**
     * Verify items for the account type. Rows are appended to mInputView in this order, and the
     * confirm handler relies on that when it reads child i as item i.
     */
    private ArrayList<AccountVerifyItem> accountVerifyItemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBusAcc = (BusinessAccount) getIntent().getSerializableExtra(EXTRA_BUSINESS_ACCOUNT);

        setContentView(R.layout.change_mobile_by_student_info);

        ButterKnife.bind(this);

        // Important accounts show the old-mobile row, its SMS row and the divider. Other accounts
        // hide all three, leaving only the new mobile and the item rows.
        if(getIntent().getExtras() != null) {
            if(!mBusAcc.is_important_account) {
                llOldPhone.setVisibility(View.GONE);
                llOldPhoneSms.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                llOldPhone.setVisibility(View.VISIBLE);
                llOldPhoneSms.setVisibility(View.VISIBLE);
            }
        }

        // Must run after ButterKnife.bind, because it adds rows to the bound mInputView.
        setInputView();

        // Needs the bound send-code button, so it is created after binding. onDestroy calls its
        // destroy method.
        mCountDownController = new CountDownController(this, mBtnSendSmsCode);
        mCountDownController.setNormalText("获取验证码");
        mCountDownController.restoreState();

        // A logged-in user keeps the login name as the new mobile and cannot edit it. A logged-out
        // user types the number and sees the notice. getViewName uses the same login check.
        boolean hasLogin = AXFUser.getInstance().hasLogin();
        mNewMobile.setEnabled(!hasLogin);
        mNewMobile.setText(hasLogin ? AXFUser.getInstance().getLoginUserName() : null);
        mUnloginNotice.setVisibility(hasLogin ? View.GONE : View.VISIBLE);
        setTitle(hasLogin ? "更换绑定" : "修改手机号");
    }

    private void setInputView() {
        if(mBusAcc.is_important_account) {
            accountVerifyItemsList = (ArrayList) BusinessManager.getInstance(this).getAccountOpenItemFromType(mBusAcc.type);
        } else {
            accountVerifyItemsList = (ArrayList) BusinessManager.getInstance(this).getAccountOpenItemFromType(mBusAcc.type);
        }
        // A null list adds no rows. The confirm handler then shows its empty-account toast.
        if (accountVerifyItemsList != null) {
            for (final AccountVerifyItem item : accountVerifyItemsList) {
                // Each row is inflated without a parent and then appended, so row i in mInputView
                // matches item i in the list.
                View itemView = LayoutInflater.from(this).inflate(R.layout.business_change_mobile_item, null);
                TextView titleTxt = (TextView) itemView.findViewById(com.qiniu.R.id.title);
                final EditText valueTxt = (EditText) itemView.findViewById(R.id.value);
                titleTxt.setText(item.title);
                valueTxt.setHint(item.hint);
                // Hints containing the word for password get masked input.
                if(item.hint.contains("密码")) {
                    valueTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Hide the hint while the field has focus.
                valueTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            valueTxt.setHint("");
                        } else {
                            valueTxt.setHint(item.hint);
                        }
                    }
                });
                mInputView.addView(itemView);
            }
        }
    }

    /**
     * Goes ahead only when at least one verify item exists; otherwise a long toast is shown.
     */
    public void onBtnConfirmClick(View view) {
        if(accountVerifyItemsList!= null && accountVerifyItemsList.size()!= 0) {
            // smsCode stays null for ordinary accounts, because the SMS check below runs only for
            // important accounts.
            String oldMobile, smsCode = null;
            try{
                // Each check throws IllegalInputException on the first bad field. The catch shows
                // its message and stops the submit. Patterns: 11 digits, any non-empty text, 4
                // digits. The old mobile is asked for (and required) only for important accounts.
                oldMobile = Util.getInputAndCheck(mOldMobile, "[0-9]{11}", null, "请输入11位手机号", true, mBusAcc.is_important_account);
                // Looks rows up by position, so mInputView must hold only the rows added in
                // setInputView, in list order.
                for (int i = 0; i < accountVerifyItemsList.size(); i++) {
                    View itemLin = mInputView.getChildAt(i);
                    final LinearLayout contentView = (LinearLayout) itemLin.findViewById(R.id.content_view);
                    TextView valueTxt = (TextView) contentView.findViewById(R.id.value);
                    Util.getInputAndCheck(valueTxt, ".+", null, "请输入" + accountVerifyItemsList.get(i).title, true, true);
                }
                if(mBusAcc.is_important_account) {
                    smsCode = Util.getInputAndCheck(mSmsCode, "\\d{4}", null, "请输入4位短信验证码", true, true);
                }

            } catch (final Util.IllegalInputException e) {
                Util.showToastShort(this, e.getMessage());
                return;
            }

            // A second pass over the same rows, now that all of them are valid, builds the request
            // items. The value is the trimmed text, and name and title come from the matching
            // verify item.
            List<AccountInfoItem> serverList = new ArrayList<AccountInfoItem>();
            for (int i = 0; i < accountVerifyItemsList.size(); i++) {
                View itemLin = mInputView.getChildAt(i);
                final LinearLayout contentView = (LinearLayout) itemLin.findViewById(R.id.content_view);
                TextView valueTxt = (TextView) contentView.findViewById(R.id.value);
                AccountInfoItem infoItem = new AccountInfoItem();
                infoItem.name = accountVerifyItemsList.get(i).name;
                infoItem.title = accountVerifyItemsList.get(i).title;
                infoItem.value = valueTxt.getText().toString().trim();
                serverList.add(infoItem);
            }
            // This override first calls MergeAccountTask.onSuccess, which sends two broadcasts,
            // sets RESULT_OK and calls finish. It then adds the toast, a second customer_updated
            // broadcast and BackGroundService.updateAll.
            new MergeAccountTask(this) {
                @Override
                public void onSuccess(BusinessService.MigrateAccountResponse commResponse) {
                    super.onSuccess(commResponse);

                    Util.showToastLong(MigrateBusinessAccountActivity.this.getActivity(), "修改成功");

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));

                    BackGroundService.updateAll(getContext(), true);

                    MigrateBusinessAccountActivity.this.finish();
                }
            }.execute(oldMobile, serverList, smsCode, mBusAcc);
        } else {
            Util.showToast(this,"Account为空",Toast.LENGTH_LONG);
        }
    }

    public void onBtnGetSmsCodeClick(View view) {
        String mobile;
        try {
            // Only the new-mobile field is checked here, and the code is requested for that
            // number.
            mobile = Util.getInputAndCheck(mNewMobile, "[0-9]{11}", null, "请输入11位手机号", true, true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        new GetSmsCodeTask(this).execute(mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the controller created in onCreate, after the base class has done its own teardown.
        mCountDownController.destroy();
    }

    @Override
    public String getViewName() {
        boolean hasLogin = AXFUser.getInstance().hasLogin();
        return hasLogin ? "migrate_school_account" : "modify_mobile_unlogin";
    }

    private class GetSmsCodeTask extends DoAxfRequestTask<CommResponse> {

        protected GetSmsCodeTask(Context context) {
            super(context);
            // Uses the button-driven handler below instead of the loading dialog that
            // MergeAccountTask shows.
            setProgressHandler(new GetSmsProgressHandler(this));
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            // Expects a single String argument, the checked new mobile.
            String mobile = (String) args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            CommResponse resp = new CommonService().sendSmsSecuritycode(newExecuter(CommResponse.class), req, mobile);
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
        }
    }

    private class GetSmsProgressHandler extends ProgressHandler<Object, CommResponse> {

        public GetSmsProgressHandler(DoRequestTask task) {
            super(task);
        }

        @Override
        public void onSetCanCancel(boolean canCancel) {

        }

        @Override
        public void onProgressUpdate(Object... values) {

        }

        /**
         * Disables the button while sending so the code cannot be requested twice.
         */
        @Override
        public void onLoadingStart() {
            mBtnSendSmsCode.setEnabled(false);
            mBtnSendSmsCode.setText("发送中...");
        }

        @Override
        public void onLoadingEnd() {

        }

        /**
         * On success the countdown controller takes over the button. On error the controller is
         * reset and the button is enabled again with its normal text.
         */
        @Override
        public void onLoadEndSuccess(CommResponse commResponse) {
            mCountDownController.startCountDown();
        }

        @Override
        public void onLoadEndError(Throwable t) {
            mCountDownController.reset();
            mBtnSendSmsCode.setEnabled(true);
            mBtnSendSmsCode.setText("获取验证码");
        }
    }

    private class MergeAccountTask extends DoAxfRequestTask<BusinessService.MigrateAccountResponse> {

        protected MergeAccountTask(Context context) {
            super(context);
            // Shows a loading dialog while the migration request runs.
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        @Override
        protected BusinessService.MigrateAccountResponse doRequest(Object... args) throws Throwable {
            String oldMobile = (String) args[0];
            List<AccountInfoItem> infoItems = (List<AccountInfoItem>) args[1];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            String smsCode = (String) args[2];
            BusinessAccount busAcc = (BusinessAccount) args[3];
            // The raw ArrayList cast matches the service signature. The list built in
            // onBtnConfirmClick is already an ArrayList.
            resp = new BusinessService().migrateBusinessAccount(newExecuter(BusinessService.MigrateAccountResponse.class), req, busAcc.type, (ArrayList) infoItems, oldMobile, smsCode);
            // Only important accounts refresh the e-card. A response parse error is stored as
            // e-card error info, any other exception is ignored, and the e-card state is saved in
            // every case.
            if(busAcc.is_important_account) {
                // Get the School Ecard info
                try {
                    SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService().
                            getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class), req);
                    ECard.getInstance().seteCardInfo(getEcardinfoResponse.ecardInfo);
                } catch (Exception e) {
                    if (e instanceof Executor.ParseResponseErrorException) {
                        ECard.getInstance().seteCardErrorInfo(((Executor.ParseResponseErrorException) e).getResponse());
                    }
                }
                ECard.getInstance().save();
            }
            // Runs only after the migrate call returns. If that call throws, the e-card and the
            // stored account are left as they were.
            AXFUser.getInstance().updateBusinessAccount(resp.account);
            return resp;
        }

        @Override
        public void onSuccess(BusinessService.MigrateAccountResponse commResponse) {
            super.onSuccess(commResponse);
            // Sends the customer and school-config update broadcasts. RESULT_OK then lets a
            // calling BaseOpenAccountFragment send its own customer_updated broadcast in
            // onActivityResult.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.school_business_config_updated"));
            MigrateBusinessAccountActivity.this.setResult(RESULT_OK);
            MigrateBusinessAccountActivity.this.finish();
        }
    }
}
