/*
 * Base screen for two-step phone verification: the user types an 11-digit mobile number, then a
 * 4-digit SMS code, and a subclass receives both through doNextStep. onCreate wires the shared
 * layout, fills titles and comments from overridable getters, and starts on the mobile step.
 * Tapping the send-code button validates the number and switches to the code step, sending a code
 * through SendSMSTask when the CountDownController allows it. The controller drives the resend
 * button: it is started after a successful send and reset on error. Subclasses may add views to
 * the top and bottom containers by returning layout ids above 0.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axpay.R;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.view.InputCodeView;

import net.jalvaria.util.CountDownController;
import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public abstract class BaseAccessAccountActivity extends BaseActivity {

    private ViewGroup mTopViewContainer;
    private ViewGroup mBottomViewContainer;
    private View mInputMobileContainer;
    private View mVerifySMSCodeContainer;

    private EditText mMobile;
    private InputCodeView mSMSCode;
    protected TextView mBtnResendSMSCode;
    protected TextView mBtnNextStep;
    protected TextView mBtnSendSMSCode;

    private CountDownController mCountDownController;
    /**
     * Holds the most recently started send task; each send overwrites it.
     */
    private AsyncTask mSendSMSTask;
    private TextView mTitle;
    private TextView mTitle2;
    private TextView mComment;
    private TextView mComment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation; onPause applies the same pair when the screen is finishing.
        overridePendingTransition(R.anim.fall_down_dialog_enter, R.anim.fall_down_dialog_out);

        setContentView(com.elrevan.sytalor.R.layout.access_account);

        mTopViewContainer = (ViewGroup) findViewById(com.elrevan.sytalor.R.id.top_view_container);
        mBottomViewContainer = (ViewGroup) findViewById(com.elrevan.sytalor.R.id.bottom_view_container);
        mInputMobileContainer = findViewById(com.elrevan.sytalor.R.id.input_mobile_container);
        mVerifySMSCodeContainer = findViewById(com.elrevan.sytalor.R.id.verify_sms_code_container);

        mMobile = (EditText) findViewById(com.elrevan.sytalor.R.id.mobile);
        mSMSCode = (InputCodeView) findViewById(com.elrevan.sytalor.R.id.sms_code);
        mBtnResendSMSCode = (TextView) findViewById(com.elrevan.sytalor.R.id.btn_resend_sms_code);
        mBtnNextStep = (TextView) findViewById(com.elrevan.sytalor.R.id.btn_next_step);
        mBtnSendSMSCode = (TextView) findViewById(com.elrevan.sytalor.R.id.btn_send_sms_code);

        // This id comes from com.qiniu.R, not sytalor.R.
        mTitle = (TextView) findViewById(com.qiniu.R.id.title);
        mTitle2 = (TextView) findViewById(com.elrevan.sytalor.R.id.title2);
        mComment = (TextView) findViewById(com.elrevan.sytalor.R.id.comment);
        mComment2 = (TextView) findViewById(com.elrevan.sytalor.R.id.comment2);

        mTitle.setText(getDialogTitle());
        mTitle2.setText(getDialogTitle2());
        mComment.setText(getComment());
        mComment2.setText(getComment2());

        mMobile.addTextChangedListener(new TextWatcher() {

            // Previous text, null until the first change. It is used to skip repeated callbacks
            // and to tell typing apart from deleting.
            private String lastInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Returning early when the text is unchanged keeps the button state and the
                // keyboard from being touched twice.
                if (input.equals(lastInput)) {
                    return;
                }
                // 符合格式, 可以发送验证码
                boolean sendSMSCodeEnabled = input.matches("\\d{11}");
                mBtnSendSMSCode.setEnabled(sendSMSCodeEnabled);

                // 输入完整手机号后收起键盘
                if (lastInput != null && lastInput.length() < input.length() && sendSMSCodeEnabled) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mMobile.getWindowToken(), 0);
                    mMobile.clearFocus();
                }
                lastInput = input;
            }
        });

        mCountDownController = new CountDownController(this, mBtnResendSMSCode);
        mCountDownController.setNormalText("重发");
        mCountDownController.setProgressTextPattern("%s");
        mCountDownController.restoreState();

        mSMSCode.setOnInputChangedListener(new InputCodeView.OnInputChangedListener() {
            @Override
            public void onOnInputChanged(String text) {
                // Four or more characters count as complete: the next step button replaces resend
                // and the keyboard closes. Fewer characters show resend again. onBtnNextStepClick
                // still demands exactly four digits.
                if (text.length() >= 4) {
                    showNextStepButton();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSMSCode.getEditText().getWindowToken(), 0);
                    mSMSCode.getEditText().clearFocus();
                } else {
                    showResendButton();
                }
            }
        });

        // For a logged-in user, the stored mobile number pre-fills the field. This fires the text
        // watcher, which enables the send button when the number has 11 digits.
        if (AXFUser.getInstance().hasLogin()) {
            CustomerInfo info = AXFUser.getInstance().getCustomerInfo();
            if (info.base_info != null) {
                String mobile = info.base_info.mobile;
                mMobile.setText(mobile);
            }
        }

        // 进入输入手机号界面
        inputMobile();
        // Starting state: the mobile step is visible with the keyboard requested, and resend is
        // shown instead of next step.
        showResendButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation pair is applied on the way out only when the screen is really closing, not
        // when another screen covers it.
        if (isFinishing()) {
            overridePendingTransition(R.anim.fall_down_dialog_enter, R.anim.fall_down_dialog_out);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the containers from the shared layout already exist; the default
        // of 0 adds nothing.
        if (getTopViewResourceID() > 0) {
            getLayoutInflater().inflate(getTopViewResourceID(), mTopViewContainer);
        }

        if (getBottomViewResourceID() > 0) {
            getLayoutInflater().inflate(getBottomViewResourceID(), mBottomViewContainer);
        }
    }

    protected void inputMobile() {

        mInputMobileContainer.setVisibility(View.VISIBLE);
        mVerifySMSCodeContainer.setVisibility(View.GONE);

        mMobile.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mMobile, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void inputSMSCode(String mobile) {
        // A code is sent only when the controller reports enabled; otherwise the step switches
        // without sending.
        if (mCountDownController.isEnabled()) {
            // 启动录入验证码界面的时候, 自动发送验证码.
            mSendSMSTask = new SendSMSTask(this);
            mSendSMSTask.execute(mobile);
        }


        mInputMobileContainer.setVisibility(View.GONE);
        mVerifySMSCodeContainer.setVisibility(View.VISIBLE);

        // Runs the code view's click handler as if the user had tapped it.
        mSMSCode.callOnClick();
    }

    private void showNextStepButton() {
        mBtnResendSMSCode.setVisibility(View.GONE);
        mBtnNextStep.setVisibility(View.VISIBLE);
    }

    private void showResendButton() {
        mBtnResendSMSCode.setVisibility(View.VISIBLE);
        mBtnNextStep.setVisibility(View.GONE);
    }

    // 点击 "获取验证码"
    public void onBtnGotoInputSMSCodeClick(View view) {

        String mobile;
        try {
            mobile = Util.getInputAndCheck(mMobile, "[0-9]{11}", null, "请输入正确的手机号", true, true);
        } catch (Util.IllegalInputException e) {
            // A bad number shows the exception message as a toast and keeps the mobile step.
            Util.showToastShort(this, e.getMessage());
            return;
        }

        mCountDownController.setTag(mobile);

        inputSMSCode(mobile);
    }

    public void onBtnBackToInputMobileClick(View view) {
        inputMobile();
    }

    // 点击 "重新获取验证码"
    public void onBtnResendClick(View view) {
        String mobile;
        try {
            mobile = Util.getInputAndCheck(mMobile, "[0-9]{11}", null, "请输入正确的手机号", true, true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            // Unlike the send-code button, a bad number here sends the user back to the mobile
            // step.
            inputMobile();
            return;
        }

        // Resend skips the isEnabled check that inputSMSCode makes.
        mSendSMSTask = new SendSMSTask(this);
        mSendSMSTask.execute(mobile);
    }

    public void clearSMSCode() {
        mSMSCode.setCode(null);
    }

    public void onBtnNextStepClick(View view) {
        String mobile;
        String smsCode;
        try {
            mobile = Util.getInputAndCheck(mMobile, "[0-9]{11}", null, "请输入正确的手机号", true, true);
            smsCode = mSMSCode.getCode();
            // Exactly four digits are required, so a longer code that the input listener accepted
            // is rejected here, and the screen returns to the mobile step.
            if (!smsCode.matches("\\d{4}")) {
                throw new Util.IllegalInputException("请输入正确的短信验证码");
            }
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            inputMobile();
            return;
        }

        doNextStep(mobile, smsCode);

    }

    public void onBtnCloseClick(View view) {
        finish();
    }

    /**
     * Inner class, so its callbacks can reach the enclosing controller and isFinishing. doRequest
     * builds a base request and calls the common service's SMS send with args[0] as the mobile
     * number.
     */
    class SendSMSTask extends DoAxfRequestTask<CommResponse> {
        protected SendSMSTask(Context context) {
            super(context);
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            String mobile = (String) args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            CommResponse response = (new CommonService()).sendSmsSecuritycode(newExecuter(CommResponse.class),
                    req, mobile);
            return response;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // The countdown starts only if the screen is still open, so a reply that arrives after
            // closing does not touch its views.
            if (!isFinishing()) {
                mCountDownController.startCountDown();// 开始倒计时
            }
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
            // Shows '发送中...' through the controller, passing false, before the request goes out.
            mCountDownController.setState("发送中...", false);
            Util.showToastShort(getContext(), "发送中...");
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            // After the superclass error handling, the reset undoes the sending state set in
            // onLoadStart.
            mCountDownController.reset();
        }
    }

    /**
     * Receives an 11-digit mobile number and a 4-digit code that have passed the checks in
     * onBtnNextStepClick.
     */
    public abstract void doNextStep(String mobile, String smsCode);

    /**
     * Lets a subclass relabel the next step button and enable or disable it.
     */
    public void updateNextStepButtonState(boolean enabled, String name) {
        mBtnNextStep.setText(name);
        updateNextStepButtonState(enabled);
    }

    public void updateNextStepButtonState(boolean enabled) {
        mBtnNextStep.setEnabled(enabled);
    }

    public abstract String getDialogTitle();

    public abstract String getDialogTitle2();

    /**
     * Default helper texts for the two steps; subclasses may override them.
     */
    public String getComment() {
        return "请填写真实手机号, 作为以后登录的账号. ";
    }

    public String getComment2() {
        return "验证码会马上发送到你手机上, 请稍等. ";
    }

    public void onBtnCancelClick(View view) {
        finish();
    }

    /**
     * Layout ids inflated in onPostCreate; only values above 0 are used.
     */
    public int getTopViewResourceID() {
        return 0;
    }

    public int getBottomViewResourceID() {
        return 0;
    }
}
