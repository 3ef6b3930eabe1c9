/*
 * Runs the screen where the user moves money into a wallet account: an amount typed on an in-app
 * number pad is checked, confirmed with a payment password and sent as a transfer-in request. Pad
 * keys go through onNumberReturn and onNumberDelete into the amount string, and setEditContain
 * copies that string into the amount field. The field's text watcher then shows an estimated daily
 * gain from App.walletIndexData and, once get_transfer_in_pre_data has stored pre_data, the
 * expected arrival day. The linked account's bank, limits and icon are shown first from
 * App.eAccounts and later from the get_eaccounts reply. After the password is entered, transfer_in
 * sends the request; a PROCESSING result is polled by get_transfer_status, and then
 * WalletRechargeSucActivity opens and this screen finishes.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.elrevan.sytalor.app.WebPageActivity;
import com.elrevan.sytalor.app.me.view.activity.AddBankCardActivity;
import com.elrevan.sytalor.app.ocp.view.PasswordWindow;
import com.elrevan.sytalor.app.utils.MyGlideUrl;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferInPreData;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import io.realm.RealmObject;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the pad's listener so its key presses arrive in onNumberReturn and onNumberDelete
 * instead of going through the system keyboard.
 */
public class WalletRechargeActivity extends BaseRealmActionBarActivity implements KeyBoardPwdPointView.OnNumberClickListener {
    @Bind(R.id.ed_amount)
    EditText edAmount;
    @Bind(R.id.img_way)
    ImageView imgWay;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.promotion_id)
    TextView promotionId;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.tv_more_pay_way)
    TextView tvMorePayWay;
    @Bind(R.id.tv_mark_value)
    TextView tvMarkValue;
    @Bind(R.id.mark_det)
    TextView markDet;
    @Bind(R.id.rl_marked)
    LinearLayout rlMarked;
    @Bind(R.id.next)
    Button next;
    /**
     * Counts get_transfer_status calls made by this activity. It starts at 0, is never reset, and
     * each call increments it before the retry decision reads it.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Bind field from the activity's views. The fields stay null until this runs,
        // so all view setup below must come after it.
        ButterKnife.bind(this);
        amNkvKeyboard.setOnNumberClickListener(this);
        // Started at once. Until its reply sets pre_data, the estimate line shows only the daily
        // figure.
        get_transfer_in_pre_data();
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
        // Tapping the field swaps the system keyboard for the in-app pad.
        edAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                amNkvKeyboard.setVisibility(View.VISIBLE);
            }
        });

        // The pad follows focus: it is shown when the field gains focus and hidden when the field
        // loses it.
        edAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    amNkvKeyboard.setVisibility(View.VISIBLE);
                    hintKbTwo();
                }else {
                    amNkvKeyboard.setVisibility(View.GONE);
                }
            }
        });
        // Long press, text selection and the copy/paste action mode are all switched off, so the
        // text only changes through the pad and always matches the amount buffer. Returning false
        // from onCreateActionMode cancels the action mode.
        edAmount.setLongClickable(false);
        edAmount.setTextIsSelectable(false);
        edAmount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        edAmount.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        // Asynchronous. The loop over App.eAccounts below fills the account views from cache
        // first, and this reply overwrites them when it arrives.
        get_eaccounts();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                // Text such as "0", "0." or "0.00" parses to 0.0 and gets the same prompt as an
                // empty field.
                if (TextUtils.isEmpty(edAmount.getText().toString().trim())||Float.parseFloat(edAmount.getText().toString().trim())==0.0f) {
                    Toast.makeText(WalletRechargeActivity.this, "请输入支付金额", Toast.LENGTH_SHORT).show();
                } else try {
                    Float.parseFloat(edAmount.getText().toString().trim());
                    PasswordWindow window = new PasswordWindow(WalletRechargeActivity.this);
                    // The popup spans the full display width and half the height plus 100 px. For
                    // example, a display 1920 px high gives a 1060 px window.
                    Display display = getWindow().getWindowManager().getDefaultDisplay();
                    window.setWidth(display.getWidth());
                    window.setHeight(display.getHeight() / 2 + 100);
                    window.showAtLocation(next, Gravity.BOTTOM, 0, 0);
                    window.getPassword(new PasswordWindow.IGetpassword() {
                        @Override
                        public void getpass(String pass) {
                            // A null password sends nothing.
                            if (pass != null) {
                                try {
                                    String amount = edAmount.getText().toString().trim();
                                    // The password's UTF-8 bytes go through
                                    // Secure.encodeMessageField and are then hex-encoded. Only
                                    // this hex string is put into the request. UTF-8 is always
                                    // supported, so the catch is not expected to run.
                                    String paymentPassword = AddBankCardActivity.bytesToHexString(Secure.encodeMessageField(pass.getBytes("UTF-8")));
                                    transfer_in(amount, paymentPassword);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(WalletRechargeActivity.this, "请输入支付金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        edAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text enables the next button; empty text disables it and hides the estimate.
                if (!TextUtils.isEmpty(charSequence)) {
                    next.setEnabled(true);
                    try {
                        yuji.setVisibility(View.VISIBLE);

                        String s = pre_data;
                        if (App.walletIndexData.ten_thousand_gains != null){
                            // Per-10,000 gains are scaled by the amount in float arithmetic. For
                            // example, ten_thousand_gains "1.5" with an amount of 2000 gives 1.5 /
                            // 10000 × 2000 = 0.3 before totalMoney. If ten_thousand_gains is null,
                            // the line is made visible but keeps its old text.
                            double yuji1 = WalletRechargeSucActivity.totalMoney(Float.parseFloat(App.walletIndexData.ten_thousand_gains) / 10000 * Float.parseFloat(charSequence.toString()));
                            // A zero estimate, or a missing pre_data, shows only the daily figure.
                            // Otherwise the arrival date from pre_data is added. For a yyyy-MM-dd value its last five
                            // characters are the month and day, and the weekday comes from
                            // getWeek.
                            if (yuji1 == 0 || s == null){
                                yuji.setText(Html.fromHtml( "预计每日收益" + "<font color=\"#208af0\">" + ( new DecimalFormat("0.00").format(WalletRechargeSucActivity.totalMoney(Float.parseFloat(App.walletIndexData.ten_thousand_gains) / 10000 * Float.parseFloat(charSequence.toString())))) + "</font>" + "元"));
                            }else {
                                // Html.fromHtml renders the font tags, so the figures and the date
                                // show in blue.
                                yuji.setText(Html.fromHtml( "预计每日收益" + "<font color=\"#208af0\">" + ( new DecimalFormat("0.00").format(WalletRechargeSucActivity.totalMoney(Float.parseFloat(App.walletIndexData.ten_thousand_gains) / 10000 * Float.parseFloat(charSequence.toString())))) + "</font>" + "元" + "," + "预计收益" + "到账" + "时间" + "<font color=\"#208af0\">" + ( s.substring(s.length()-5,s.length()))+ "(" + getWeek(pre_data) + ")" + "</font>"));
                            }
                        }
                    }catch (NumberFormatException e){
                        // A value that Float.parseFloat rejects, whether in the amount or in
                        // ten_thousand_gains, hides the estimate and does not crash the screen.
                        e.printStackTrace();
                        yuji.setVisibility(View.GONE);
                    }
                } else {
                    next.setEnabled(false);
                    yuji.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Each Wallet account that is not Disabled writes the views, so when several accounts
        // match, the last one wins. The last four characters of account are shown, so account
        // needs at least four characters.
        for (int i = 0; i < App.eAccounts.size(); i++) {
            if (App.eAccounts.get(i).type.equals(EAccountType.Wallet) && !App.eAccounts.get(i).status.equals(EAccountStatus.Disabled)) {
                text.setText(App.eAccounts.get(i).pri_acc.bank_name + "(" + App.eAccounts.get(i).account.substring(App.eAccounts.get(i).account.length() - 4, App.eAccounts.get(i).account.length()) + ")");
                promotionId.setText("单笔限额" + App.eAccounts.get(i).pri_acc.lpt_amt + "，单日限额" + App.eAccounts.get(i).pri_acc.lpd_amt);
                Glide.with(this)
                        .load(new MyGlideUrl(App.eAccounts.get(i).pri_acc.bank_icon))
                        .dontAnimate()
                        .into(imgWay);
            }
        }
    }

    /**
     * Sends an empty parameter map whose signature is computed over the same parameters. The
     * request runs on a new thread and the reply arrives on the main thread so it can touch views.
     * The selection rule matches the loop in onCreate, but here the last four digits come from
     * pri_acc.card_no.
     */
    public void get_eaccounts() {
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(CustomerService.class).get_eaccounts(NetUtils.getRequestParams(getActivity(), map), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        // Gson fills EaccountResponse by matching JSON keys to its field names.
                        EaccountResponse response = new Gson().fromJson(o.toString(), EaccountResponse.class);
                        for (int i = 0; i < response.eaccount.size(); i++) {
                            if (response.eaccount.get(i).type.equals(EAccountType.Wallet) && !response.eaccount.get(i).status.equals(EAccountStatus.Disabled)) {
                                text.setText(response.eaccount.get(i).pri_acc.bank_name + "(" + response.eaccount.get(i).pri_acc.card_no.substring(response.eaccount.get(i).pri_acc.card_no.length() - 4, response.eaccount.get(i).pri_acc.card_no.length()) + ")");
                                promotionId.setText("单笔限额" + response.eaccount.get(i).pri_acc.lpt_amt + "，单日限额" + response.eaccount.get(i).pri_acc.lpd_amt);
                                Glide.with(WalletRechargeActivity.this)
                                        .load(new MyGlideUrl(response.eaccount.get(i).pri_acc.bank_icon))
                                        .dontAnimate()
                                        .into(imgWay);

                            }
                        }

                    }
                });
    }

    @Bind(R.id.am_nkv_keyboard)
    KeyBoardPwdPointView amNkvKeyboard;
    @Bind(R.id.ll_fix)
    LinearLayout llFix;
    @Bind(R.id.rl)
    RelativeLayout rl;
    /**
     * The estimate line managed by the amount field's text watcher.
     */
    @Bind(R.id.yuji)
    TextView yuji;

    /**
     * Keeps only expected_time from the reply. The text watcher and getWeek read it from there.
     */
    public void get_transfer_in_pre_data() {
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(WalletService.class).get_transfer_in_pre_data(NetUtils.getRequestParams(getActivity(), map), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        TransferInPreResponse response = new Gson().fromJson(o.toString(), TransferInPreResponse.class);
                        // The estimate is not refreshed when this arrives. The watcher only runs
                        // on a text change, so the date appears at the next key press.
                        pre_data = response.pre_data.expected_time;
                    }
                });
    }

    /**
     * The amount as built from pad keys; setEditContain copies it to the field. The rules in
     * onNumberReturn keep it to at most one point, at most two decimals, and a value of at most
     * 100000.
     */
    private String amount = "";
    @Override
    public void onNumberReturn(String number) {
        // A point as the first key is ignored, so the amount never starts with ".".
        if (number.equals(".") && amount.length() == 0) {
            return;
        }
        // A second "0" after a lone "0" is ignored, so "00" cannot form. Other digits after "0"
        // are appended, giving for example "05".
        if (number.equals("0") && amount.equals("0")) {
            return;
        }
        if (amount.contains(".") && number.equals(".")) return;
        if (amount.contains(".")) {
            // For "12.3", split gives ["12","3"]; one more digit makes "12.34", and any further
            // digit is dropped. For "12.", split drops the trailing empty string and gives ["12"],
            // so the length checks are skipped and the digit is appended.
            String[] split = amount.split("\\.");
            if (split.length > 1 && split[1].length() == 2) {
                return;
            }
            if (split.length > 1 && split[1].length() > 2) {
                return;
            }
            amount += number;
        } else if (amount.contains(".")) {
            if (amount.length() > 0 && Float.parseFloat(amount + number) > 100000) {
                return;
            }
            if (amount.length() > 5) {
                return;
            }
            amount += number;
        } else {
            if (amount.length() > 0 && Float.parseFloat(amount + number) > 100000) {
                return;
            }
            if (amount.length() > 5) {
                return;
            }
            amount += number;
        }
        // Setting the field text fires the text watcher, which updates the next button and the
        // estimate.
        setEditContain();
    }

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
        // Keeps the cursor after the last character, so the field shows the end of the amount as
        // it grows.
        edAmount.setSelection(edAmount.getText().length());
    }
    //关闭系统键盘
    private void hintKbTwo() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()&&getCurrentFocus()!=null) {
                    if (getCurrentFocus().getWindowToken()!=null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }
        }, 0);
    }

    /**
     * Gson target for the pre-data reply; field names follow the JSON keys.
     */
    class TransferInPreResponse{
        public TransferInPreData pre_data;
        public BaseResponse resp;
    }

    /**
     * Extends RealmObject, but here it is only filled by Gson from the reply JSON.
     */
    class EaccountResponse extends RealmObject {
        public BaseResponse resp;
        public List<EAccount> eaccount;
    }

    /**
     * Layout id handed to the base activity.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.wallet_recharge_activity;
    }


    /**
     * Repeats the field setup from onCreate each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
    }

    @Override
    public String getRightButtonText() {
        return "收益说明";
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    /**
     * The action-bar button opens WebPageActivity, passing the page address and title as "url" and
     * "title" extras.
     */
    @Override
    public void onRightButtonClick(View v) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("url", "https://doc.example/wallet-income-exp/");
        intent.putExtra("title", "收益说明");
        startActivity(intent);
    }

    /**
     * Parsed from both the transfer_in and get_transfer_status replies; resp carries resp_code and
     * trade_record carries the trade.
     */
    class TransferResponse extends RealmObject{
        public BaseResponse resp;
        public WalletTradeRecord trade_record;
    }

    /**
     * Sends amt and the hex-encoded password under the keys "amt" and "payment_password". Only
     * resp_code "AS0000" is acted on here; other codes get no handling in this method.
     * trade_details is turned back into JSON and parsed again as a TransferDetail to read its
     * status and trade_no.
     */
    public void transfer_in(final String amt, String payment_password) {
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        final Map<String, Object> map = new HashMap<>();
        map.put("amt", amt);
        map.put("payment_password", payment_password);
        ApiFactory.getFactory().create(WalletService.class).transfer_in(NetUtils.getRequestParams(getActivity(), map),
                NetUtils.getSign(NetUtils.getRequestParams(getActivity(), map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        TransferResponse response = new Gson().fromJson(o.toString(), TransferResponse.class);
                        if (response.resp.resp_code.equals("AS0000")) {
                            TransferDetail detail = new Gson().fromJson(new Gson().toJson(response.trade_record.trade_details), TransferDetail.class);
                            if (detail.status.equals(TransferStatus.PROCESSING)) {
                                // Still PROCESSING: hands over to polling. Otherwise the result
                                // screen gets the record, and finish removes this screen from the
                                // back stack.
                                get_transfer_status(detail.trade_no);
                            } else {
                                Intent intent = new Intent(WalletRechargeActivity.this, WalletRechargeSucActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("WalletTradeRecord", response.trade_record);

                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }
    /**
     * Delay in milliseconds before the one repeat status query.
     */
    private int TIME = 2000;

    /**
     * Traced flow: transfer_in reports PROCESSING and calls this method (index 1). If the trade is
     * still PROCESSING, the method waits 2000 ms and calls itself (index 2). A second PROCESSING
     * then opens the result screen. Any other status opens it at once, without the flag.
     */
    public void get_transfer_status(final String trade_no) {
        index ++;
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        map.put("trade_no", trade_no);
        ApiFactory.getFactory().create(WalletService.class).get_transfer_status(NetUtils.getRequestParams(getActivity(), map),
                NetUtils.getSign(NetUtils.getRequestParams(getActivity(), map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), true, null) {
                    @Override
                    public void onNext(Object o) {
                    TransferResponse response = new Gson().fromJson(o.toString(), TransferResponse.class);
                    TransferDetail detail;
                    if (response.resp.resp_code.equals("AS0000")) {
                        detail = new Gson().fromJson(new Gson().toJson(response.trade_record.trade_details), TransferDetail.class);
                        if (detail.status.equals(TransferStatus.PROCESSING)) {
                            // One repeat query after TIME ms follows the first query (index 1).
                            // After that the result screen opens with the record marked as still
                            // pending.
                            if(index<=1) {
                                // onNext runs on the main thread, so this Handler belongs to the
                                // main looper and the retry starts there.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        get_transfer_status(trade_no);
                                    }
                                }, TIME);
                            }else {
                                Intent intent = new Intent(WalletRechargeActivity.this, WalletRechargeSucActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("WalletTradeRecord", response.trade_record);
                                // Adds PROCESSING=true to the extras alongside the record.
                                bundle.putBoolean("PROCESSING", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                                // Final status: only the record is passed to the result screen.
                                Intent intent = new Intent(WalletRechargeActivity.this, WalletRechargeSucActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("WalletTradeRecord", response.trade_record);
                                intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            }
                        }
                    }
                });
    }

    /**
     * Expected arrival time from get_transfer_in_pre_data. It is null until that reply arrives.
     */
    private String pre_data;
    /**
     * Parses the date as yyyy-MM-dd and appends a weekday character to "星期". Calendar numbers
     * Sunday as 1 through Saturday as 7, so 1 appends "天" and 4 appends "三". If parsing fails, c
     * keeps the current time and today's weekday is returned.
     */
    private String getWeek(String dateTime) {
        String Week = "星期";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (c.get(Calendar.DAY_OF_WEEK) == 1 ){
            Week += "天";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == 2 ){
            Week += "一";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == 3 ){
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4 ){
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5 ){
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6 ){
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7 ){
            Week += "六";
        }
        return Week;
    }
}
