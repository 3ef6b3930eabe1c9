/*
 * Lets the user enter an amount to move out of their wallet account on a custom numeric keypad,
 * then confirms it with a payment password and submits a transfer-out request. On creation the
 * screen loads the wallet account, which supplies the linked card shown and the balance that caps
 * the amount, and the daily trade limit shown as a hint. Keypad presses build the `amount` string,
 * which is echoed into the text field; the field's watcher enables the next button only while the
 * amount is within the balance. After submission, a transfer still processing is polled once more
 * before the result screen opens.
 */
package com.elrevan.sytalor.app.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elrevan.secure.Secure;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.me.view.activity.AddBankCardActivity;
import com.elrevan.sytalor.app.ocp.view.PasswordWindow;
import com.elrevan.sytalor.app.utils.MyGlideUrl;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import io.realm.RealmObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives keypad presses through the `OnNumberClickListener` callbacks `onNumberReturn` and
 * `onNumberDelete`.
 */
public class WalletDepositActivity extends BaseRealmActionBarActivity implements KeyBoardPwdPointView.OnNumberClickListener {

    private DisplayMetrics metrics;

    @Bind(R.id.xiane)
    TextView xiane;
    @Bind(R.id.ed_amount)
    EditText edAmount;
    @Bind(R.id.tv_more_pay_way)
    TextView tvMorePayWay;
    @Bind(R.id.img_way)
    ImageView imgWay;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tv_mark_value)
    TextView tvMarkValue;
    @Bind(R.id.mark_det)
    TextView markDet;
    @Bind(R.id.rl_marked)
    LinearLayout rlMarked;
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.am_nkv_keyboard)
    KeyBoardPwdPointView amNkvKeyboard;
    /**
     * Amount typed on the custom keypad; it is the source of the text shown in `edAmount` and
     * starts empty.
     */
    private String amount = "";
    @Bind(R.id.ll_fix)
    LinearLayout llFix;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.more_max)
    TextView moreMax;

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_deposit_activity;
    }

    /**
     * Wallet balance as a string, set by `get_eaccounts`; it stays null until that reply arrives.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The custom keypad, not the system keyboard, is the input path for the amount.
        amNkvKeyboard.setOnNumberClickListener(this);
        //设置输入框可编辑
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
        // Tapping or focusing the field hides the system soft keyboard and shows the custom
        // keypad; losing focus hides the keypad.
        edAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                amNkvKeyboard.setVisibility(View.VISIBLE);
            }
        });
        edAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amNkvKeyboard.setVisibility(View.VISIBLE);
                    hintKbTwo();
                } else {
                    amNkvKeyboard.setVisibility(View.GONE);
                }
            }
        });
        //禁用复制粘贴功能
        edAmount.setLongClickable(false);
        edAmount.setTextIsSelectable(false);
        // Stops the system keyboard from opening a full-screen extract editor for this field.
        edAmount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Returning false from `onCreateActionMode` aborts the text selection action mode, so no
        // copy or paste menu appears.
        edAmount.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Checks the amount, asks for the payment password in a popup, and submits the transfer
        // with the encoded password.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                // An empty or zero amount shows a toast and stops before the password popup.
                if (TextUtils.isEmpty(edAmount.getText().toString().trim()) || Float.parseFloat(edAmount.getText().toString().trim()) == 0) {
                    Toast.makeText(WalletDepositActivity.this, "请输入转出金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Float.parseFloat(edAmount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(WalletDepositActivity.this, "请输入转出金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup spans the full display width and half the display height plus 100
                // pixels, anchored at the bottom.
                PasswordWindow payWindow = new PasswordWindow(WalletDepositActivity.this);
                Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                payWindow.setWidth(d.getWidth());
                payWindow.setHeight(d.getHeight() / 2 + 100);
                payWindow.showAtLocation(next, Gravity.BOTTOM, 0, 0);
                payWindow.getPassword(new PasswordWindow.IGetpassword() {
                    @Override
                    public void getpass(String pass) {
                        // A null password means nothing is submitted.
                        if (pass == null) {
                            return;
                        }
                        try {
                            String amt = edAmount.getText().toString().trim();
                            // The password's UTF-8 bytes are encoded by
                            // `Secure.encodeMessageField` and turned into a hex string before
                            // being sent as `payment_password`.
                            String payment_password = AddBankCardActivity.bytesToHexString(Secure.encodeMessageField
                                    (pass.getBytes("UTF-8")));
                            transfer_out(amt, payment_password);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Keeps the next button in step with the amount; the button is enabled only for a
        // non-empty amount that parses and does not exceed the balance.
        edAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        float amount = Float.parseFloat(s.toString());
                        // If `balance` is still null or cannot be parsed, `parseFloat` throws and
                        // the catch below disables the button. For example, with a balance of
                        // "500.00", "600" disables the button and shows the over-limit text, while
                        // "500" enables it.
                        if(amount> Float.parseFloat(balance)){
                            next.setEnabled(false);
                            moreMax.setVisibility(View.VISIBLE);
                        }else{
                            next.setEnabled(true);
                            moreMax.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        next.setEnabled(false);
                        moreMax.setVisibility(View.GONE);
                    }
                }else{
                    next.setEnabled(false);
                    moreMax.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both requests start together, and their replies fill in the account display, the balance
        // and the limit hint independently.
        get_eaccounts();
        get_trade_limit();
    }

    /**
     * Applies keypad rules before appending a key to `amount`. A point cannot come first or appear
     * twice, a second leading "0" is refused, and at most two decimal places are kept.
     */
    @Override
    public void onNumberReturn(String number) {
        if (number.equals(".") && amount.length() == 0) {
            return;
        }
        if (number.equals("0") && amount.equals("0")) {
            return;
        }
        if (amount.contains(".") && number.equals(".")) {
            return;
        }
        // Once there is a point, split gives the decimal digits. For example, "12." splits to just
        // ["12"], so a digit is accepted, while "12.34" has two decimals and further digits are
        // refused.
        if (amount.contains(".")) {
            String[] temp = amount.split("\\.");
            if (temp.length > 1) {
                if (temp[1].length() == 2) {
                    return;
                }
            }
            if (temp.length > 1) {
                if (temp[1].length() > 2) {
                    return;
                }
            }
            // After a point, the 100000 cap is not checked again, so "99999." can still take
            // decimals.
            amount += number;
        } else {
            // Without a point, a digit is refused if the result would exceed 100000 or if `amount`
            // already has more than five characters. For example, "10000" plus "1" gives 100001
            // and is refused, while "10000" plus "0" gives exactly 100000 and is kept.
            if (amount.contains(".")) {
                if (amount.length() > 0 && Float.parseFloat(amount + number) > 100000 || amount.length() > 5) {
                    return;
                }
                amount += number;
            } else {
                if (amount.length() > 0 && Float.parseFloat(amount + number) > 100000 || amount.length() > 5) {
                    return;
                }
                amount += number;
            }
        }
        // Every accepted key is pushed into the field, which fires the text watcher and rechecks
        // the balance.
        setEditContain();
    }

    /**
     * Removes the last character. With one or zero characters left, the amount resets to empty,
     * which disables the next button through the watcher.
     */
    @Override
    public void onNumberDelete() {
        if (amount.length() <= 1) {
            amount = "";
        } else {
            amount = amount.substring(0, amount.length() - 1);
        }
        setEditContain();
    }

    private void setEditContain() {
        edAmount.setText(amount);
        // Keeps the cursor at the end so the field reads like a calculator display.
        edAmount.setSelection(edAmount.getText().length());
    }

    /**
     * Hides the system soft keyboard for the focused view. The work is posted with zero delay, so
     * it runs on a later pass of the main looper, after the current click or focus event has
     * finished.
     */
    private void hintKbTwo() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }, 0);

    }

    /**
     * Restores the field's editable and focusable state each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //设置输入框可编辑
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
    }

    /**
     * 此处开始交易
     */

    public void transfer_out(String amt, String payment_password) {
        // Each request points `RetrofitFactory` at the app-service base URL before creating the
        // service. The request parameters are then signed, and the signature is sent alongside
        // them.
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("amt", amt);
        paramMap.put("payment_password", payment_password);
        ApiFactory.getFactory().create(WalletService.class).transfer_out(NetUtils.getRequestParams(getActivity(), paramMap), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), paramMap))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        // The reply is parsed with `WalletRechargeActivity`'s `TransferResponse`,
                        // and only the success code "AS0000" leads anywhere; other codes leave the
                        // screen as it is.
                        WalletRechargeActivity.TransferResponse transferResponse = new Gson().fromJson(o.toString(), WalletRechargeActivity.TransferResponse.class);
                        if (transferResponse.resp.resp_code.equals("AS0000")) {
                            // `trade_details` is serialised back to JSON and parsed again to
                            // retype it as `TransferDetail`.
                            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(transferResponse.trade_record.trade_details), TransferDetail.class);
                            // A transfer still processing starts status polling; any other status
                            // goes straight to the result screen and closes this one.
                            if (transferDetail.status.equals(TransferStatus.PROCESSING)) {
                                get_transfer_status(transferDetail.trade_no);
                            } else {
                                Intent intent = new Intent(WalletDepositActivity.this, WalletRechargeSucActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("WalletTradeRecord", transferResponse.trade_record);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                WalletDepositActivity.this.finish();
                            }

                        }
                    }
                });
    }

    /**
     * Mirrors a transfer reply, with a base response and a trade record.
     */
    class TransferResponse extends RealmObject {
        public BaseResponse resp;
        public WalletTradeRecord trade_record;
    }

    /**
     * Counts status queries over the activity's lifetime and is never reset; it limits polling in
     * `get_transfer_status`.
     */
    private int index;
    /**
     * Delay in milliseconds between status queries.
     */
    private int TIME = 2000;

    public void get_transfer_status(final String trade_no) {
        // The first call makes `index` 1. If the transfer is still processing, it retries after
        // 2000 ms; that second call makes `index` 2, which opens the result screen with the
        // `PROCESSING` flag instead of polling again.
        index++;
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("trade_no", trade_no);
        ApiFactory.getFactory().create(WalletService.class).get_transfer_status(NetUtils.getRequestParams(getActivity(), paramMap), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), paramMap))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        WalletRechargeActivity.TransferResponse transferResponse = new Gson().fromJson(o.toString(), WalletRechargeActivity.TransferResponse.class);
                        if (transferResponse.resp.resp_code.equals("AS0000")) {
                            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(transferResponse.trade_record.trade_details), TransferDetail.class);
                            if (transferDetail.status.equals(TransferStatus.PROCESSING)) {
                                if (index <= 1) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            get_transfer_status(trade_no);
                                        }
                                    }, TIME);
                                } else {
                                    // The result screen is told the transfer may still be pending
                                    // via `PROCESSING=true`.
                                    Intent intent = new Intent(WalletDepositActivity.this, WalletRechargeSucActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("WalletTradeRecord", transferResponse.trade_record);
                                    bundle.putBoolean("PROCESSING", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    WalletDepositActivity.this.finish();
                                }

                            } else {
                                Intent intent = new Intent(WalletDepositActivity.this, WalletRechargeSucActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("WalletTradeRecord", transferResponse.trade_record);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                WalletDepositActivity.this.finish();
                            }

                        }
                    }
                });
    }

    /**
     * Fetches the customer's accounts with an empty, signed parameter map, and uses the wallet
     * account to fill the payment display and `balance`.
     */
    public void get_eaccounts() {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        HashMap<String, Object> paramMap = new HashMap<>();
        ApiFactory.getFactory().create(CustomerService.class).get_eaccounts(NetUtils.getRequestParams(getActivity(), paramMap), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), paramMap))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(Object o) {

                        EaccountResponse eaccountResponse = new Gson().fromJson(o.toString(), EaccountResponse.class);

                        // Every wallet-type account that is not disabled is applied in turn, so if
                        // several match, the last one's values remain.
                        for (int i = 0; i < eaccountResponse.eaccount.size(); i++) {
                            if (eaccountResponse.eaccount.get(i).type.equals(EAccountType.Wallet)) {
                                if (!eaccountResponse.eaccount.get(i).status.equals(EAccountStatus.Disabled)) {
                                    // Shows the bank name and the card number's last four
                                    // characters. For example, card "6222001234" becomes "(1234)".
                                    text.setText(eaccountResponse.eaccount.get(i).pri_acc.bank_name + "(" + eaccountResponse.eaccount.get(i).pri_acc.card_no.substring(eaccountResponse.eaccount.get(i).pri_acc.card_no.length() - 4, eaccountResponse.eaccount.get(i).pri_acc.card_no.length()) + ")");
                                    Glide.with(WalletDepositActivity.this).load(new MyGlideUrl(eaccountResponse.eaccount.get(i).pri_acc.bank_icon)).dontAnimate().into(imgWay);
                                    // This balance is the value the text watcher compares the
                                    // typed amount against.
                                    balance=eaccountResponse.eaccount.get(i).balance;
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Reply shape for the account list, holding a base response and the list of accounts.
     */
    class EaccountResponse extends RealmObject {
        public BaseResponse resp;
        public List<EAccount> eaccount;
    }

    /**
     * Loads the daily limit and the amount still allowed today, and shows them as a hint above the
     * input.
     */
    private void get_trade_limit() {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        HashMap<String, Object> paramMap = new HashMap<>();
        ApiFactory.getFactory().create(WalletService.class).get_trade_limit(
                NetUtils.getRequestParams(this, paramMap),
                NetUtils.getSign(NetUtils.getRequestParams(this, paramMap))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {
                    @Override
                    public void onNext(Object o) {
                        TradeResponses tradeResponse = new Gson().fromJson(o.toString(), TradeResponses.class);
                        // The remaining allowance is wrapped in a font tag, so `Html.fromHtml`
                        // renders it in red.
                        String s = "每日累计支付限额为" + tradeResponse.limit_amt + "元，目前可转出金额为<font color=\"#FC413B\">" + tradeResponse.trade_limit_amt + "</font>元";
                        xiane.setText(Html.fromHtml(s));
                    }

                    // The empty override means a failed limit request leaves the hint unchanged
                    // and shows nothing.
                    @Override
                    public void onError(Throwable t) {

                    }
                });

    }

    /**
     * Reply shape for the trade limit request; the amounts arrive as strings and are inserted into
     * the hint text as they are.
     */
    public static class TradeResponses extends RealmObject {
        public String limit_amt;
        public String trade_limit_amt;
        public String balance;
        public BaseResponse resp;
    }

}
