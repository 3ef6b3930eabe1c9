/*
 * Drives the second step of linking a third-party login to a phone number: the user requests an
 * SMS code, types it in and, unless the number already has an account, sets a password, then
 * submits. The incoming MobileStatus decides the flow. OK means binding an existing account with
 * the code alone, and any other value means registering and binding, which adds the password row
 * and strength meter. One TextWatcher keeps the submit button in step with the fields, while
 * VerController and LoginSendVerTask run the resend countdown on the SMS button. loginSuccess
 * stores the session, routes onward and broadcasts the event that closes the earlier phone-entry
 * screen.
 */
package com.elrevan.sytalor.app.login.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.LoginService;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.customer.MobileStatus;
import com.obtaza.modellib.thrift.secure_code.VerifyFor;
import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.login.view.fragment.LoginSelectCityActivity;
import com.elrevan.sytalor.app.main.MainActivity;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.RxBus;
import com.elrevan.sytalor.bean.GetVerCodeResponse;
import com.elrevan.sytalor.bean.LoginResponse;
import com.elrevan.sytalor.bean.ThirdAccountType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdBindMobileActivity extends BaseRealmActionBarActivity implements TextWatcher {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_bind_mobile;
    }

    EditText etMobile;
    EditText etVercode;
    TextView btnSmsCode;
    EditText etPassword;
    ImageView pwdlookok;
    ImageView pwdlookun;
    Button btnCommit;

    ProgressBar progressBarChangepassword;
    TextView tvQiangdu;

    private VerController verController;  //获取短信验证码倒计时
    /**
     * Countdown length in milliseconds; doInBackground subtracts the elapsed time from it, so
     * 120000 means the SMS button stays unusable for 120 s after a code is sent.
     */
    private int mCountDownDuration = 120 * 1000;  //默认是120秒
    /**
     * Start time of the running countdown, keyed by VerController's tag. Being static it outlives
     * any one activity, so a countdown begun less than mCountDownDuration ago is resumed from its
     * first start instead of restarting; reset removes the entry when a countdown ends. Access is
     * synchronized because doInBackground reads and writes it off the main thread.
     */
    private static final HashMap<String, Long> sStartTicks = new HashMap<>();//用来判断是否已经经过了时间

    ThirdAccountType mPlatform;
    MobileStatus mMobileStatus;
    String token;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created after ButterKnife.bind, since its constructor reads btnSmsCode's current label
        // as the text to restore after each countdown.
        verController = new VerController();
        // A non-null bundle means the activity is being recreated, so saved values win over the
        // intent's extras; the keys are the class simple names plus "token" and "mobile", the same
        // ones the calling screen puts into its intent.
        if (savedInstanceState != null) {
            mPlatform = (ThirdAccountType) savedInstanceState.getSerializable(ThirdAccountType.class.getSimpleName());
            mMobileStatus = (MobileStatus) savedInstanceState.getSerializable(MobileStatus.class.getSimpleName());
            token = savedInstanceState.getString("token");
            mobile = savedInstanceState.getString("mobile");

        } else {
            mPlatform = (ThirdAccountType) getIntent().getSerializableExtra(ThirdAccountType.class.getSimpleName());
            mMobileStatus = (MobileStatus) getIntent().getSerializableExtra(MobileStatus.class.getSimpleName());
            token = getIntent().getStringExtra("token");
            mobile = getIntent().getStringExtra("mobile");
        }
        etMobile.setText(mobile);
        // One watcher serves all three fields; afterTextChanged tells them apart by comparing the
        // Editable it receives.
        etMobile.addTextChangedListener(this);
        etVercode.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        // An existing account (OK) needs only a code, so the strength label, the bar and the
        // password box's parent row are hidden; with tvQiangdu hidden, updatePasswordStrengthView
        // returns at once.
        if (mMobileStatus == MobileStatus.OK) {
            tvQiangdu.setVisibility(View.GONE);
            progressBarChangepassword.setVisibility(View.GONE);
            ((View) etPassword.getParent()).setVisibility(View.GONE);
            mTitle.setText("输入验证码");
        } else {
            mTitle.setText("设置密码");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the four values read in onCreate under the same keys, so recreation restores
        // them.
        outState.putSerializable(ThirdAccountType.class.getSimpleName(), mPlatform);
        outState.putSerializable(MobileStatus.class.getSimpleName(), mMobileStatus);
        outState.putString("token", token);
        outState.putString("mobile", mobile);
        super.onSaveInstanceState(outState);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit://提交
                // Stays disabled while the request runs; the onError paths re-enable it, and so
                // can any later edit through afterTextChanged.
                btnCommit.setEnabled(false);
                if (mMobileStatus == MobileStatus.OK) {
                    bindThirdAccount();
                } else {
                    registerBindThirdAccount();
                }
                break;
            case R.id.btn_sms_code://短信验证码
                // Requires exactly 11 digits starting with 1, for example 13812345678; matches()
                // tests the whole trimmed string, so 12 digits or a leading 2 shows the toast and
                // no code is requested.
                Pattern p = Pattern.compile("1[0-9]{10}");
                if (Util.isEmpty(etMobile.getText().toString().trim()) || !p.matcher(etMobile.getText().toString().trim()).matches()) {
                    Toast.makeText(this, "请输入正确的新手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                getVerCode(etMobile.getText().toString());
                break;

            case R.id.pwdlook://看不看的密码
                // The selected flag tracks visibility: unselected means masked, so a tap shows
                // plain text and swaps the two eye icons, after which the flag is flipped.
                if (!etPassword.isSelected()) {
                    etPassword
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdlookok.setVisibility(View.VISIBLE);
                    pwdlookun.setVisibility(View.GONE);
                } else {
                    etPassword
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdlookok.setVisibility(View.GONE);
                    pwdlookun.setVisibility(View.VISIBLE);
                }
                etPassword.setSelected(!etPassword.isSelected());
                etPassword.postInvalidate();
                // Puts the cursor back at the end of the text after the display change.
                Editable editable = etPassword.getText();
                if (editable instanceof Spannable) {
                    Selection.setSelection(editable, editable.length());
                }
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Password edits are recognised by comparing with the password box's Editable; only they
        // refresh the meter.
        if (s.equals(etPassword.getText())) {
            updatePasswordStrengthView(s.toString());
        }
        // The code-only flow needs mobile and code to be non-empty; the register flow also needs a
        // password.
        if (mMobileStatus == MobileStatus.OK) {
            btnCommit.setEnabled(!(TextUtils.isEmpty(etMobile.getText().toString()) || TextUtils.isEmpty(etVercode.getText().toString())));
        } else {
            btnCommit.setEnabled(!(TextUtils.isEmpty(etMobile.getText().toString()) || TextUtils.isEmpty(etVercode.getText().toString()) || TextUtils.isEmpty(etPassword.getText().toString())));
        }
    }

    private void updatePasswordStrengthView(String password) {
        // Returns early in the code-only flow, where the meter is hidden.
        if (tvQiangdu.getVisibility() != View.VISIBLE) {
            return;
        }

        // An empty password clears the label, the bar and its tint.
        if (password.isEmpty()) {
            tvQiangdu.setText("");
            progressBarChangepassword.setProgress(0);
            progressBarChangepassword.getProgressDrawable().setColorFilter(null);
            return;
        }

        // The bar level is picked by matching the label PasswordStrength returns: low gives 33,
        // medium 66, high 100, and any other text is shown as strength zero with an empty bar.
        // Label and bar share the colour it returns.
        final PasswordStrength str = PasswordStrength.calculateStrength(password);
        tvQiangdu.setText(str.getText(this));
        tvQiangdu.setTextColor(Color.parseColor(str.getColor()));
        progressBarChangepassword.getProgressDrawable().setColorFilter(Color.parseColor(str.getColor()), PorterDuff.Mode.SRC_IN);
        if (str.getText(this).equals("安全强度：低")) {
            progressBarChangepassword.setProgress(33);
        } else if (str.getText(this).equals("安全强度：中")) {
            progressBarChangepassword.setProgress(66);
        } else if (str.getText(this).equals("安全强度：高")) {
            progressBarChangepassword.setProgress(100);
        } else {
            tvQiangdu.setText("安全强度：零");
            progressBarChangepassword.setProgress(0);
        }
    }

    /**
     * Disabled at once to block repeated taps. onError and an answer other than AS0000 re-enable
     * it, and a started countdown re-enables it through reset.
     */
    public void getVerCode(String mobile) {
        btnSmsCode.setEnabled(false);
        Map<String, Object> params2 = new HashMap<>();
        params2.put("mobile", mobile);//传入手机号
        // The code's purpose follows the status: BindThirdAccount for an existing account,
        // Register otherwise.
        if (mMobileStatus == MobileStatus.OK) {
            params2.put("verify_for", VerifyFor.BindThirdAccount.name());
        } else {
            params2.put("verify_for", VerifyFor.Register.name());
        }
        LoginService mineService = ApiFactory.getFactory().create(LoginService.class);
        // The signature is computed over a second build of the same request parameters and sent
        // with them; the call runs on a new thread and its answer is handled on the main thread.
        mineService.getVerCode(NetUtils.getRequestParams(this, params2), NetUtils.getSign(NetUtils.getRequestParams(this, params2))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {

                    @Override
                    public void onNext(Object body) {
                        GetVerCodeResponse verCodeResponse = new Gson().fromJson(body.toString(), GetVerCodeResponse.class);
                        // AS0000 means the SMS went out, so the countdown starts; on the
                        // thread-pool executor the task runs alongside other AsyncTasks instead of
                        // queuing behind them.
                        if (verCodeResponse.resp.resp_code.equals("AS0000")) {
                            Toast.makeText(ThirdBindMobileActivity.this, "验证短信已发送", Toast.LENGTH_SHORT).show();
                            new LoginSendVerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            btnSmsCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btnSmsCode.setEnabled(true);
                    }
                });
    }

    /**
     * Binds the third-party token to the existing account that owns the number, proven by the SMS
     * code.
     */
    public void bindThirdAccount() {
        Map<String, Object> params2 = new HashMap<>();
        params2.put("mobile", mobile);
        params2.put("security_code", etVercode.getText().toString());
        params2.put("token", token);
        CustomerService customer = ApiFactory.getFactory().create(CustomerService.class);
        customer.bind_third_party_account(NetUtils.getRequestParams(this, params2), NetUtils.getSign(NetUtils.getRequestParams(this, params2)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {

                    @Override
                    public void onNext(Object body) {
                        LoginResponse response = new Gson().fromJson(body.toString(), LoginResponse.class);
                        // Only AS0000 goes on to loginSuccess, which in turn also needs a customer
                        // and a non-empty session.
                        if (response.resp.resp_code.equals("AS0000")) {
                            loginSuccess(response.customer, response.session);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btnCommit.setEnabled(true);
                    }
                });
    }

    /**
     * Creates a new account and binds the token in one request, adding the password and an
     * attribute code built from the stored UUID with its hyphens removed, so "a1b2-c3" becomes
     * "a1b2c3".
     */
    public void registerBindThirdAccount() {
        Map<String, Object> params2 = new HashMap<>();
        params2.put("mobile", mobile);
        params2.put("security_code", etVercode.getText().toString());
        params2.put("token", token);
        params2.put("password", etPassword.getText().toString());
        params2.put("attribute_code", App.mAxLoginSp.getUUID().replace("-", ""));
        CustomerService customer = ApiFactory.getFactory().create(CustomerService.class);
        customer.register_bind_third_party_account(NetUtils.getRequestParams(this, params2), NetUtils.getSign(NetUtils.getRequestParams(this, params2)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {

                    @Override
                    public void onNext(Object body) {
                        LoginResponse response = new Gson().fromJson(body.toString(), LoginResponse.class);
                        if (response.resp.resp_code.equals("AS0000")) {
                            loginSuccess(response.customer, response.session);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btnCommit.setEnabled(true);
                    }
                });
    }

    /**
     * Does nothing unless both a customer and a non-empty session arrived; otherwise it stores
     * them, clears the wallet-expiry alert flag and records the registration serial before
     * routing.
     */
    public void loginSuccess(Customer customer, String session) {
        if (customer != null && !TextUtils.isEmpty(session)) {
            GlobalData.get().setCustomer(customer);
            App.mSession.setSession(session);
            App.mAxLoginSp.setWalletIDExpireAlerted(false);
            App.mAxLoginSp.setRegistSerial(customer.base_info.regist_serial);
            // A customer with a school goes to the main screen with the login flag set; one
            // without goes to city selection, marked as coming from login.
            if (customer.school!= null) {
                App.mAxLoginSp.setLoginSign(true);
                startActivity(new Intent(ThirdBindMobileActivity.this, MainActivity.class));
            } else {
                Intent intent = new Intent(ThirdBindMobileActivity.this, LoginSelectCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from_login", "from_login");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // ThirdInputMobileActivity finishes itself on this exact string, so the two must
            // match; this screen then finishes too.
            RxBus.getDefault().send("com.elrevan.sytalor.ACTION_THIRD_LOGIN_SUCCESS");
            finish();
        }
    }

    /**
     * Switches the SMS button between its countdown and normal looks. The tag is the controller
     * class's own name, so every instance shares one key in sStartTicks.
     */
    public class VerController {
        private String mCountDownTag;

        /**
         * Label captured at construction and restored by reset.
         */
        private String mNormalText;

        void verStart() {
            btnSmsCode.setTextColor(getResources().getColor(R.color.axf_light_gray));
            setState(false);
        }

        /**
         * Re-enables the button, restores its label and colour, and drops the stored start tick so
         * the next countdown starts from the full duration.
         */
        void reset() {
            setState(true);
            btnSmsCode.setText(mNormalText);
            btnSmsCode.setTextColor(getResources().getColor(R.color.axf_common_blue));
            synchronized (sStartTicks) {
                sStartTicks.remove(mCountDownTag);
            }
        }

        public VerController() {
            mCountDownTag = getClass().getName();
            mNormalText = btnSmsCode.getText().toString();
        }

        public void setState(boolean state) {
            btnSmsCode.setEnabled(state);
        }

        public String getCountDownTag() {
            return mCountDownTag;
        }
    }

    /**
     * Runs the resend countdown: onPreExecute greys and disables the button on the main thread,
     * doInBackground publishes the remaining time about every 300 ms, and onPostExecute resets the
     * button.
     */
    public class LoginSendVerTask extends AsyncTask {

        public LoginSendVerTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            verController.verStart();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            verController.reset();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            if (values.length > 0) {
                if (null != btnSmsCode) {
                    // Remaining milliseconds are rounded to seconds: 74700 ms gives 74.7, shown as
                    // "75s后重新获取". The final 0 shows "0s后重新获取" just before reset.
                    long lastTime = (long) values[0];
                    btnSmsCode.setText(Math.round(lastTime / 1000.f) + "s后重新获取");
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Reuses a stored start tick that is younger than mCountDownDuration, otherwise stores
            // now as the start; a tick 30 s old leaves 90 s to count down.
            long sStartTick = 0;
            synchronized (sStartTicks) {
                Long storedTick = sStartTicks.get(verController.getCountDownTag());
                if (storedTick != null) {
                    sStartTick = storedTick;
                }
                if (sStartTick == 0
                        || (System.currentTimeMillis() - sStartTick) > mCountDownDuration) {
                    sStartTick = System.currentTimeMillis();
                    sStartTicks.put(verController.getCountDownTag(), sStartTick);
                }
            }
            long tickNow = 0;
            long lastTime = 0;
            while (true) {
                tickNow = System.currentTimeMillis();
                // Remaining time is the duration minus the elapsed time; the loop ends once that
                // is zero or less.
                lastTime = mCountDownDuration - (tickNow - sStartTick);
                if (lastTime <= 0) {
                    break;
                }
                // 设置 btn
                publishProgress(lastTime);
                try {
                    // An interrupt is only logged and the loop carries on, so the countdown still
                    // runs to its end.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            publishProgress(0L);
            return null;
        }
    }

}
