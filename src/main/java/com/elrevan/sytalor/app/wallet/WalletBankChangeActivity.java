/*
 * Lets the user replace the bank card linked to the wallet by entering the card number, phone
 * number and a verification code, requesting that code from the server and then submitting the
 * change. One TextWatcher enables the submit button only when all three fields are usable. A
 * successful code request starts LoginSendVerTask, which counts down on a background thread and
 * drives the request button through VerController. The static sStartTicks map lets a later task
 * resume a countdown that has not yet expired. A successful change replaces the wallet entry in
 * App.eAccounts and closes the screen.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.google.gson.Gson;
import com.elrevan.secure.SecureLocal;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.me.utils.SpaceText;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.Utils;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletBankChangeActivity extends AppCompatActivity implements TextWatcher {

    private VerController verController;
    /**
     * Countdown length in milliseconds: 120 * 1000 = 120000, shown to the user as a countdown from
     * 120 s.
     */
    private int mCountDownDuration = 120 * 1000;
    // Countdown start times by tag, kept across activity instances
    private static final HashMap<String, Long> sStartTicks = new HashMap<>();

    EditText etBankNo;
    EditText etBankPhone;
    Button btnComplete;
    EditText editVer;
    TextView getVerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bank_change);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because the VerController constructor reads
        // getVerCode's current text as the label to restore later.
        verController = new VerController();

        // The activity itself watches all three fields, so an edit to any one of them re-runs the
        // check in afterTextChanged.
        editVer.addTextChangedListener(this);
        etBankNo.addTextChangedListener(this);
        etBankPhone.addTextChangedListener(this);

        // Both requests strip spaces from the card number with replaceAll before encoding it, so
        // spacing in this field never reaches the server.
        etBankNo.addTextChangedListener(new SpaceText(etBankNo));

    }

    /**
     * Routes clicks by view id: the complete button submits the change and the help button opens
     * the supported-card screen.
     */
    public void onViewClicked(View view) {

        if (view.getId() == R.id.btn_complete) {
            exchange_card();
        } else if (view.getId() == R.id.btn_help) {
            startActivity(new Intent(this, WalletCardSupportActivity.class));
        } else {
            // Every other clicked view is treated as the code-request trigger. Phone and card
            // values are trimmed here, and inner spaces in the card number are removed in
            // getVerCode.
            getVerCode(etBankPhone.getText().toString().trim(), etBankNo.getText().toString().trim());
        }
    }

    public void onBackViewClicked() {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: valid phone, card "6222 0000" and an empty code field leaves the button disabled;
     * typing one code digit enables it. The code field is checked untrimmed, so a lone space also
     * counts as filled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean isEmpty = TextUtils.isEmpty(etBankNo.getText().toString().trim());
        boolean isPsdLawful = Utils.isPhoneNumber(etBankPhone.getText().toString().trim());

        btnComplete.setEnabled(isPsdLawful && !isEmpty && !TextUtils.isEmpty(editVer.getText().toString()));
    }

    /**
     * Gson fills these fields from the JSON keys "eaccount" and "resp", matching them by field
     * name.
     */
    public static class ExchangeResponse {
        EAccount eaccount;
        BaseResponse resp;
    }

    /**
     * Submits the phone, the encoded card number and the entered code. Only the success code
     * "AS0000" triggers any action in onNext; any other code in a normal response does nothing.
     */
    public void exchange_card() {
        // Sets the base URL before the service is created, so the service built below uses this
        // address.
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", etBankPhone.getText().toString().trim());
        param.put("new_card_no", SecureLocal.encodeMessageField(etBankNo.getText().toString().trim()
                .replaceAll(" ","").getBytes(StandardCharsets.UTF_8)));
        param.put("security_code", editVer.getText().toString().trim());
        WalletService service = ApiFactory.getFactory().create(WalletService.class);
        String params = NetUtils.getRequestParams(WalletBankChangeActivity.this, param);
        // The serialized parameter string is signed, and the string and its signature are sent
        // together.
        service.exchange_card(params, NetUtils.getSign(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        ExchangeResponse response = new Gson().fromJson(o.toString(), ExchangeResponse.class);
                        if (response.resp.resp_code.equals("AS0000")) {
                            // Replaces only the first entry of type Wallet with the returned
                            // account. If the list has no Wallet entry, it is left unchanged.
                            for (int i = 0; i < App.eAccounts.size(); i++) {
                                if (App.eAccounts.get(i).type.equals(EAccountType.Wallet)) {
                                    App.eAccounts.set(i, response.eaccount);
                                    break;
                                }
                            }
                            Toast.makeText(WalletBankChangeActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose text contains "AS2007" gets its own toast; every other
                        // error falls through to BaseSubscriber's default handling.
                        if (e.toString().contains("AS2007")) {
                            Toast.makeText(WalletBankChangeActivity.this, "暂不支持该银行卡", Toast.LENGTH_SHORT).show();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Requests a verification code for the given phone and card, tagged with send_for "exchange".
     */
    public void getVerCode(String phone, String bankCardNo) {
        // The trigger is disabled for the duration of the request. onNext and onError re-enable it,
        // and onCompleted does so only when no countdown is running.
        getVerCode.setEnabled(false);
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("pri_acc_no", SecureLocal.encodeMessageField(bankCardNo.replaceAll(" ","").getBytes(StandardCharsets.UTF_8)));
        param.put("send_for", "exchange");

        ApiFactory.getFactory().create(WalletService.class)
                .send_security_code(NetUtils.getRequestParams(WalletBankChangeActivity.this, param), NetUtils.getSign(NetUtils.getRequestParams(WalletBankChangeActivity.this, param)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {
                    @Override
                    public void onNext(Object o) {
                        getVerCode.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            BaseResponse resp = new Gson().fromJson(jsonObject.getString("resp"),
                                    BaseResponse.class);
                            // Unlike exchange_card, this check ignores case. On failure the toast
                            // shows the server's description followed by the code in brackets.
                            if (resp.resp_code.equalsIgnoreCase("AS0000")) {
                                Toast.makeText(WalletBankChangeActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                                // executeOnExecutor calls onPreExecute synchronously on the main
                                // thread. verStart therefore sets mCounting and disables the
                                // button again right after the line above re-enabled it.
                                new LoginSendVerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast.makeText(WalletBankChangeActivity.this, resp.resp_desc + "(" + resp.resp_code + ")", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getVerCode.setEnabled(true);
                        if (e.toString().contains("AS2007")) {
                            Toast.makeText(mContext, "暂不支持该银行", Toast.LENGTH_SHORT).show();
                        } else {
                            super.onError(e);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so after a successful send mCounting is
                        // already true and the button stays disabled until the countdown ends.
                        if (!verController.mCounting) {
                            getVerCode.setEnabled(true);
                        }
                        super.onCompleted();
                    }
                });
    }


    /**
     * Holds the code button's countdown state and the text to restore. mCounting is read by the
     * code request's onCompleted.
     */
    public class VerController {
        private String mCountDownTag = getClass().getName();
        private String mNormalText;
        private boolean mCounting;

        public VerController() {
            // The tag is the nested class's own name, the same for every instance. As a result,
            // all activity instances share one entry in sStartTicks.
            this.mCountDownTag = this.getClass().getName();
            this.mNormalText = getVerCode.getText().toString();
        }

        void verStart() {
            getVerCode.setTextColor(getResources().getColor(R.color.axf_light_gray));
            mCounting = true;
            setState(false);
        }

        /**
         * Ends a countdown by restoring the button's label, colour and enabled state. It also
         * drops the shared start tick, so the next task starts a fresh 120 s.
         */
        void reset() {
            mCounting = false;
            setState(true);
            getVerCode.setText(mNormalText);
            getVerCode.setTextColor(getResources().getColor(R.color.axf_common_blue));
            synchronized (sStartTicks) {
                sStartTicks.remove(mCountDownTag);
            }
        }

        public void setState(boolean enabled) {
            getVerCode.setEnabled(enabled);
        }

        public String getCountDownTag() {
            return mCountDownTag;
        }
    }

    /**
     * Runs the countdown off the main thread, publishing the remaining milliseconds, then calls
     * reset once the time is up.
     */
    public class LoginSendVerTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            long curTime = System.currentTimeMillis();
            long needWait = mCountDownDuration;

            Long startTick;
            synchronized (sStartTicks) {
                startTick = sStartTicks.get(verController.getCountDownTag());

                // A missing entry, or one older than the duration, is replaced with the current
                // time. A younger entry is kept, so the countdown resumes from where it left off
                // instead of restarting.
                if (startTick == null || (curTime - startTick) > mCountDownDuration) {
                    startTick = System.currentTimeMillis();
                    sStartTicks.put(verController.getCountDownTag(), startTick);
                }
            }

            while (true) {
                curTime = System.currentTimeMillis();
                // Example: with a start tick of 10000 and the current time at 55000, the remaining
                // wait is 120000 - 45000 = 75000 ms.
                needWait = mCountDownDuration - (curTime - startTick);
                if (needWait <= 0) {
                    publishProgress(0L);
                    break;
                } else {
                    publishProgress(needWait);
                    try {
                        // Updates come roughly every 300 ms. An interrupted sleep only logs the
                        // exception, and the loop keeps going.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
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
            if (values.length > 0 && getVerCode != null) {
                long t = (long) values[0];
                // Rounds to the nearest second, so 74600 ms is shown as 75 and the final published
                // 0 is shown as 0.
                getVerCode.setText(Math.round(t / 1000.0f) + "s后重新获取");
            }
        }
    }

}
