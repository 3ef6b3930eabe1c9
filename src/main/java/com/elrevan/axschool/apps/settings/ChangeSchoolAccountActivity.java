/*
 * Lets the user replace the details of a business account passed in under BUSINESS_ACCOUNT.
 * onCreate shows the old field values read-only and builds one input row for each verify item that
 * BusinessManager lists for the account's type, keeping the EditTexts in mInputEditTxtList. An
 * important account also needs an SMS code: GetSmsCodeTask sends it, and GetSmsProgressHandler
 * drives the send button and its countdown. ChangeSchoolAccountTask then pairs the inputs with the
 * verify items by index and sends the update. It refreshes the cached customer and e-card info and
 * closes the activity with RESULT_OK.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.DoRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.tasks.ProgressHandler;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.types.ECard;
import com.elrevan.view.SmallHintTextView;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.CountDownController;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.AccountVerifyItem;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessService;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_school.ECardService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class ChangeSchoolAccountActivity extends AXActionBarActivity {
    public static final String BUSINESS_ACCOUNT = "business";
    private static final String TAG = "ChangeSchoolAccountActivity";
    /**
     * Read from the intent in onCreate; the later steps use its type, account_info and
     * is_important_account flag.
     */
    private BusinessAccount businessAccount;

    @Bind(R.id.ll_is_important)
    LinearLayout ll_is_important;

    @Bind(R.id.new_school_account)
    EditText mEdtNewSchoolAccount;
    @Bind(R.id.mobile)
    TextView mTxtMobile;
    @Bind(R.id.sms_security_code)
    TextView mTxtSmsSecureCode;
    @Bind(R.id.btn_send_sms_code)
    TextView mBtnSendSmsCode;

    @Bind(R.id.content_view1)
    LinearLayout mContentView1;
    @Bind(R.id.content_view2)
    LinearLayout mContentView2;
    @Bind(com.qiniu.R.id.scrollView)
    ScrollView scrollView;

    /**
     * Drives the send-code button after each SMS request; its idle text is set in onCreate.
     */
    private CountDownController mCountDownController;
    private ArrayList<AccountVerifyItem> accountVerifyItemsList;
    /**
     * One EditText per verify item, in the order of accountVerifyItemsList;
     * ChangeSchoolAccountTask reads the values by that index.
     */
    private ArrayList<EditText> mInputEditTxtList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_school_account);
        // Binding must follow setContentView so the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        if (getIntent().getExtras().getSerializable(BUSINESS_ACCOUNT) != null) {
            businessAccount = (BusinessAccount) getIntent().getExtras().getSerializable(BUSINESS_ACCOUNT);
            setTitle("修改" + businessAccount.title);
        }
        mTxtMobile.setText(AXFUser.getInstance().getCustomerInfo().base_info.mobile);
        mCountDownController = new CountDownController(this, mBtnSendSmsCode);
        mCountDownController.setNormalText("获取验证码");
        mCountDownController.restoreState();
        // The SMS row is needed only for important accounts, so it is hidden otherwise;
        // onBtnChangeClick makes the same split.
        if (!businessAccount.is_important_account)
            ll_is_important.setVisibility(View.GONE);
        // Old values go into the first container, new inputs into the second.
        addOldBusinessAccountView();
        addBusinessAccountView();
    }

    private void addOldBusinessAccountView() {
        // Each AccountInfoItem becomes a title and value row; the values are for display only.
        for (int i = 0; i < businessAccount.account_info.size(); i++) {
            AccountInfoItem item;
            item = businessAccount.account_info.get(i);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.message_account_content, null);
            TextView titleTextView = (TextView) contentView.findViewById(R.id.name);
            titleTextView.setText(item.title);
            SmallHintTextView contentTextView = (SmallHintTextView) contentView.findViewById(R.id.value);
            contentTextView.setText(item.value);
            mContentView1.addView(contentView);
        }
    }

    private void addBusinessAccountView() {
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.message_account_title, null);
        ((TextView) titleView.findViewById(R.id.title_text)).setText("新个人信息");
        mContentView2.addView(titleView);
        for (int i = 0; i < businessAccount.account_info.size(); i++) {
            // The verify items depend on the account type: School and UBSchoolFee each have their
            // own list, and any other type leaves accountVerifyItemsList untouched. Because the
            // assignment sits inside the loop, an empty account_info also leaves it unassigned.
            if (businessAccount.type == BusinessAccountType.School)
                accountVerifyItemsList = (ArrayList<AccountVerifyItem>) BusinessManager.getInstance(this).getAccountOpenItemFromType(BusinessAccountType.School);
            else if (businessAccount.type == BusinessAccountType.UBSchoolFee) {
                accountVerifyItemsList = (ArrayList<AccountVerifyItem>) BusinessManager.getInstance(this).getAccountOpenItemFromType(BusinessAccountType.UBSchoolFee);
            }
        }
        // With no verify items, no input rows are built and mInputEditTxtList stays unset.
        if (accountVerifyItemsList != null) {
            mInputEditTxtList = new ArrayList<EditText>();
            for (final AccountVerifyItem item : accountVerifyItemsList) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.business_change_mobile_item, null);
                TextView titleTxt = (TextView) itemView.findViewById(com.qiniu.R.id.title);
                final EditText valueTxt = (EditText) itemView.findViewById(R.id.value);
                mInputEditTxtList.add(valueTxt);
                titleTxt.setText(item.title);
                valueTxt.setHint(item.hint);
                // Hints that mention a password mask what is typed.
                if (item.hint.contains("密码"))
                    valueTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The hint is cleared while the field has focus and put back when it loses focus,
                // whatever has been typed.
                valueTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            valueTxt.setHint("");
                        else
                            valueTxt.setHint(item.hint);
                    }
                });
                mContentView2.addView(itemView);
            }
        }
    }

    public void onBtnGetSmsCodeClick(View view) {
        String mobile;
        try {
            // The number comes from the displayed profile mobile and must be eleven digits; if the
            // check fails, the exception message is toasted and no SMS is requested.
            mobile = Util.getInputAndCheck(mTxtMobile, "[0-9]{11}", null, "请输入11位手机号", true, true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        new GetSmsCodeTask(this).execute(mobile);
    }


    public void onBtnChangeClick(View view) {
        // Important accounts need a four-digit SMS code, passed as the second task argument; other
        // accounts send only the account type.
        if (businessAccount.is_important_account) {
            String smsSecureCode;
            try {
                smsSecureCode = Util.getInputAndCheck(mTxtSmsSecureCode, "\\d{4}", null, "请输入短信验证码", true, true);
            } catch (Util.IllegalInputException e) {
                Util.showToastShort(this, e.getMessage());
                return;
            }
            ChangeSchoolAccountTask task = new ChangeSchoolAccountTask(this) {
                @Override
                public void onSuccess(BusinessService.UpdateAccountResponse commResponse) {
                    super.onSuccess(commResponse);
                    Util.showToastLong(ChangeSchoolAccountActivity.this.getActivity(), "修改成功");
                }
            };
            // Argument order matters: doRequest reads the type from index 0 and the code from
            // index 1.
            task.execute(businessAccount.type,smsSecureCode);
        } else {
            ChangeSchoolAccountTask task = new ChangeSchoolAccountTask(this) {
                @Override
                public void onSuccess(BusinessService.UpdateAccountResponse commResponse) {
                    super.onSuccess(commResponse);
                    Util.showToastLong(ChangeSchoolAccountActivity.this.getActivity(), "修改成功");
                }
            };
            task.execute(businessAccount.type);
        }
    }

    @Override
    public String getViewName() {
        return "modify_school_account";
    }

    private class ChangeSchoolAccountTask extends DoAxfRequestTask<BusinessService.UpdateAccountResponse> {
        String smsSecureCode;
        BusinessAccountType schoolAccount;

        protected ChangeSchoolAccountTask(Context context) {
            // Shows a loading dialog while the request runs.
            super(context);
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        @Override
        protected BusinessService.UpdateAccountResponse doRequest(Object... args) throws Throwable {
            // The code is read only for important accounts, matching the two-argument execute in
            // onBtnChangeClick.
            if (businessAccount.is_important_account)
                smsSecureCode = (String) args[1];
            schoolAccount = (BusinessAccountType) args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            List<AccountInfoItem> list = new ArrayList<AccountInfoItem>();
            // This is the same type-based verify item list that built the inputs, so item i pairs
            // with entry i of mInputEditTxtList. For example, the second item's name and title are
            // sent with the trimmed text of the second input.
            List<AccountVerifyItem> openItems = BusinessManager.getInstance(ChangeSchoolAccountActivity.this.getActivity()).getAccountOpenItemFromType(businessAccount.type);
            for (int i = 0; i < openItems.size(); i++) {
                AccountInfoItem infoItem = new AccountInfoItem();
                infoItem.name = openItems.get(i).name;
                infoItem.title = openItems.get(i).title;
                infoItem.value = mInputEditTxtList.get(i).getText().toString().trim();
                list.add(infoItem);
            }

            // The SMS code is sent only for important accounts and is null otherwise.
            BusinessService.UpdateAccountResponse resp = new BusinessService().updateBusinessAccount(newExecuter(BusinessService.UpdateAccountResponse.class), req, schoolAccount, (ArrayList<AccountInfoItem>) list, businessAccount.is_important_account ? smsSecureCode : null);
            // The customer and e-card refreshes run only after the update call returns. A failure
            // in either is logged and swallowed, so it does not turn the update into an error.
            try {
                CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService()
                        .getCustomer(newExecuter(CustomerService.GetCustomerResponse.class), req);
                AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
                AXFUser.getInstance().save();
            } catch (Exception e) {
                Log.w(TAG, "get customer information error");
            }

            try {
                ECardService.GetEcardinfoResponse getEcardinfoResponse = new ECardService()
                        .getEcardinfo(newExecuter(ECardService.GetEcardinfoResponse.class), req);
                ECard.getInstance().seteCardInfo(getEcardinfoResponse.ecardInfo);
            } catch (Exception e) {
                Log.w(TAG, "get ecard information error");
            }

            // RESULT_OK tells the caller the account was updated; the activity is closed from
            // within doRequest, before the result is returned.
            ChangeSchoolAccountActivity.this.setResult(RESULT_OK);
            ChangeSchoolAccountActivity.this.finish();
            return resp;
        }

        @Override
        public void onError(Throwable t) {
            // code -4: the e-card password has to be verified first
            if (t instanceof Executor.ParseResponseErrorException
                    &&((Executor.ParseResponseErrorException)t).getCode()==-4){
                VerifyECardPasswordDialog dialog = new VerifyECardPasswordDialog(getContext());
                dialog.show();
            }
            else
                super.onError(t);

        }
    }

    /**
     * Sends an SMS security code to the given mobile; its progress handler, not a loading dialog,
     * reports the state on the send button.
     */
    private class GetSmsCodeTask extends DoAxfRequestTask<CommResponse> {
        protected GetSmsCodeTask(Context context) {
            super(context);
            setProgressHandler(new GetSmsProgressHandler(this));
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            String mobile = (String) args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            CommResponse resp = new CommonService().sendSmsSecuritycode(newExecuter(CommResponse.class),
                    req, mobile);
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
        }
    }

    /**
     * Shows progress only on the send-code button. At start the button is disabled with a sending
     * label; on success the countdown starts; on error the button is re-enabled with the normal
     * label. onLoadingEnd does nothing, so the button's state is left to the success and error
     * callbacks.
     */
    private class GetSmsProgressHandler extends ProgressHandler<Object, CommResponse> {
        public GetSmsProgressHandler(DoRequestTask task) {
            super(task);
        }

        @Override
        public void onLoadingStart() {
            mBtnSendSmsCode.setEnabled(false);
            mBtnSendSmsCode.setText("发送中...");
        }

        @Override
        public void onLoadingEnd() {
        }

        @Override
        public void onLoadEndSuccess(CommResponse commResponse) {
            mCountDownController.startCountDown();
        }

        @Override
        public void onLoadEndError(Throwable t) {
            // The countdown is reset and the button restored to its idle label so a new code can
            // be requested.
            mCountDownController.reset();
            mBtnSendSmsCode.setEnabled(true);
            mBtnSendSmsCode.setText("获取验证码");
        }

        @Override
        public void onProgressUpdate(Object... progress) {

        }

        @Override
        public void onSetCanCancel(boolean canCancel) {

        }
    }

    /**
     * Dialog asking for the e-card password; confirming with non-empty input passes it to
     * onConfirm, while empty input shows a toast instead.
     */
    public static class InputPasswordDialog extends SimpleDialog {
        public InputPasswordDialog(Context context) {
            super(context);
            setTitle("请输入一卡通密码");
            setContentView(com.elrevan.axpay.R.layout.input_password_dialog);
            EditText editText;
            editText = (EditText) findViewById(com.elrevan.axpay.R.id.edit_text);
            final EditText finalEditText = editText;
            setPositiveButton("确定", new OnButtonClickListener() {
                @Override
                public boolean onClick(View view) {
                    String password = finalEditText.getText().toString();
                    // String.matches needs the whole string to fit, so ".+" accepts one or more
                    // characters other than line breaks; the value is not trimmed, so spaces alone
                    // pass.
                    if (password.matches(".+")) {
                        onConfirm(password);
                        return true;
                    } else {
                        Util.showToastShort(getContext(), "请输入一卡通密码");
                        return false;
                    }
                }
            });
        }

        /**
         * Empty hook; a subclass can override it to receive the entered password.
         */
        public void onConfirm(String password) {

        }
    }
}
