/*
 * Collects a withdrawal amount through an on-screen number pad, asks for the payment password in a
 * popup, and transfers that amount out to the bank card passed in by the launching Intent. Key
 * presses reach onNumberReturn and onNumberDelete, which rebuild the amount string and write it
 * into edAmount. A TextWatcher then enables the next button only when the text parses and does not
 * exceed balance. After the password is encoded, transfer_out sends the request; a processing
 * result starts polling through get_transfer_status and the delayed handler, and a settled result
 * opens the result screen and finishes this one. get_trade_limit runs once at creation to show the
 * transferable limit.
 */
package com.elrevan.sytalor.app.wallet;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.view.WindowManager;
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

import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elrevan.secure.SecureLocal;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.ocp.view.PasswordWindow;
import com.elrevan.sytalor.app.utils.MyGlideUrl;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;
import com.elrevan.sytalor.app.view.LoadingDialog;
import com.elrevan.sytalor.app.wallet.eaccount.BankCard;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferResponse;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//转出
public class WalletTransferOutActivity extends BaseRealmActionBarActivity implements KeyBoardPwdPointView.OnNumberClickListener {

    /**
     * Views are bound by ButterKnife.bind in onCreate and stay null until that call.
     */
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
    @Bind(R.id.ll_fix)
    LinearLayout llFix;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.more_max)
    TextView moreMax;

    /**
     * Kept as a string from the Intent extra or saved state, and parsed as a float on every text
     * change to compare against the typed amount.
     */
    private String balance;  //余额  总额
    /**
     * The keypad input; setEditContain overwrites edAmount from this string, so it is what the
     * field shows.
     */
    private String amount = "";
    private DisplayMetrics metrics;
    /**
     * Delay in milliseconds before the next transfer status query.
     */
    private int TIME = 2000;
    private LoadingDialog mLoadingDialog;
    /**
     * Counts status queries since the last transfer_out; that call resets it to 0 and each
     * get_transfer_status call raises it by one.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Keypad presses arrive in onNumberReturn and onNumberDelete below.
        amNkvKeyboard.setOnNumberClickListener(this);
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
        // Tapping or focusing the field hides the system keyboard and shows the custom keypad;
        // losing focus hides the keypad again.
        edAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();//隐藏系统键盘
                amNkvKeyboard.setVisibility(View.VISIBLE);//显示自定义键盘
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
        // No long click, no selection and an action mode that refuses to start together block the
        // copy and paste menu, so text can't enter without passing the keypad's format rules.
        edAmount.setLongClickable(false);
        edAmount.setTextIsSelectable(false);
        edAmount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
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
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                // An empty field or a value equal to zero, for example "0.00", shows the prompt
                // instead of the password window.
                if (TextUtils.isEmpty(edAmount.getText().toString().trim()) || Float.parseFloat(edAmount.getText().toString().trim()) == 0) {
                    Toast.makeText(WalletTransferOutActivity.this, "请输入转出金额", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Float.parseFloat(edAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(WalletTransferOutActivity.this, "请输入转出金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The popup spans the full display width and half its height plus 100 pixels,
                    // anchored to the bottom.
                    PasswordWindow window = new PasswordWindow(WalletTransferOutActivity.this);
                    Display display = getWindow().getWindowManager().getDefaultDisplay();
                    window.setWidth(display.getWidth());
                    window.setHeight(display.getHeight() / 2 + 100);
                    window.showAtLocation(next, Gravity.BOTTOM, 0, 0);
                    window.getPassword(new PasswordWindow.IGetpassword() {
                        @Override
                        public void getpass(String pwd) {
                            // Only a non-null password starts the transfer; it is UTF-8 encoded by
                            // SecureLocal first, and the amount is reread from the field at that
                            // moment.
                            if (pwd != null) {
                                String amtStr = edAmount.getText().toString().trim();
                                String string = SecureLocal.encodeMessageField(pwd.getBytes(StandardCharsets.UTF_8));
                                transfer_out(amtStr, string);
                            }
                        }
                    });
                }
            }
        });

        edAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with balance "100.00", typing "150" disables next and shows moreMax,
                // while "99.5" enables next. Text that fails to parse lands in the catch and
                // disables next without the warning.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        float amount = Float.parseFloat(s.toString());
                        if (amount > Float.parseFloat(balance)) {
                            next.setEnabled(false);
                            moreMax.setVisibility(View.VISIBLE);
                        } else {
                            next.setEnabled(true);
                            moreMax.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        next.setEnabled(false);
                        moreMax.setVisibility(View.GONE);
                    }
                } else {
                    next.setEnabled(false);
                    moreMax.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On recreation the card and balance come back from the saved Bundle under the same keys
        // onSaveInstanceState writes; otherwise they come from the launching Intent.
        if (savedInstanceState != null) {
            pri_acc = (BankCard) savedInstanceState.getSerializable(BankCard.class.getSimpleName());
            balance = savedInstanceState.getString("balance");
        } else {
            pri_acc = (BankCard) getIntent().getSerializableExtra(BankCard.class.getSimpleName());
            balance = getIntent().getStringExtra("balance");
        }
        // Shows the bank name and the last four characters of card_no, for example "12345678"
        // gives "(5678)"; pri_acc must be set and card_no must have at least four characters.
        text.setText(pri_acc.bank_name + "(" + pri_acc.card_no.substring(pri_acc.card_no.length() - 4, pri_acc.card_no.length()) + ")");

        Glide.with(this).load(new MyGlideUrl(pri_acc.bank_icon)).dontAnimate().into(imgWay);
        get_trade_limit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the restore branch in onCreate finds the card and balance again.
        outState.putSerializable(BankCard.class.getSimpleName(), pri_acc);
        outState.putString("balance",balance);
        super.onSaveInstanceState(outState);
    }

    BankCard pri_acc = null;

    //输入框逻辑
    @Override
    public void onNumberReturn(String num) {
        // Builds the candidate string and drops any key that would add a second decimal point or a
        // third digit after it. Example: "12.3" plus "4" gives "12.34", where 5 minus the point
        // index 2 is 3, so it is kept; "12.34" plus "5" gives 6 minus 2, which is 4 and over 3, so
        // the key is ignored.
        String newAmount = amount + num;
        int isFirst = newAmount.indexOf(".");
        int isLast = newAmount.lastIndexOf(".");
        if (isFirst != -1 && (newAmount.length() - isFirst > 3 || isLast != isFirst))
            return;
        // A leading point is padded, so "" plus "." becomes "0.".
        if (isFirst == 0) {
            newAmount = "0" + newAmount;
        }

        // Keeps the amount at nine characters at most; a longer candidate is discarded but the
        // field is still refreshed.
        if (newAmount.length() < 10) {
            amount = newAmount;
        }
        setEditContain();
    }

    @Override
    public void onNumberDelete() {
        // Removes the last character, and clears the amount when one or no characters remain.
        if (amount.length() <= 1) {
            amount = "";
        } else {
            amount = amount.substring(0, amount.length() - 1);
        }
        setEditContain();
    }

    private void setEditContain() {
        // setText fires the TextWatcher, so the next button follows every keypad change; the
        // cursor is then moved to the end.
        this.edAmount.setText(amount);
        this.edAmount.setSelection(edAmount.getText().length());

    }

    //下半部分输入框相关
    private void hintKbTwo() {
        // Posting with zero delay runs the hide after the current click or focus event finishes,
        // when the current focus is settled.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Editing and focus are turned back on each time the screen returns to the foreground.
        edAmount.setEnabled(true);
        edAmount.setFocusableInTouchMode(true);
        edAmount.setFocusable(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_deposit_activity;
    }

    /**
     * Gson target for the trade limit response; only trade_limit_amt is read here.
     */
    public static class TradeResponses {
        public BaseResponse resp;
        public String balance;
        public String limit_amt;
        public String trade_limit_amt;
    }

    private void showLoadingDialog() {
        // One dialog is created lazily and reused by the transfer and every status query; it is
        // only shown when not already visible, so polling doesn't stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void transfer_out(String amount, String psw) {
        // Resets the query counter so this transfer's status checks start from zero.
        index = 0;
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("amt", amount);
        params.put("payment_password", psw);

        // The parameter map is built into request parameters twice, once as the body and once to
        // compute the signature; the call runs on a new thread and results are observed on the
        // main thread so views can be touched.
        ApiFactory.getFactory().create(WalletService.class)
                .transfer_out(NetUtils.getRequestParams(getActivity(), params), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), false, null) {
                    @Override
                    public void onNext(Object result) {
                        // The result is parsed from its string form and trade_details is converted
                        // to TransferDetail through a JSON round trip. Only the expected response
                        // code continues: a processing status starts polling, and any other status
                        // opens the result screen.
                        TransferResponse transferResponse = new Gson().fromJson(result.toString(), TransferResponse.class);
                        if (transferResponse.resp.resp_code.equals("AS0000")) {
                            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(transferResponse.trade_record.trade_details), TransferDetail.class);
                            if (transferDetail.status == TransferStatus.PROCESSING) {
                                get_transfer_status(transferDetail.trade_no);
                            } else {
                                toTransferResult(transferResponse.trade_record);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed and the user stays on this screen.
                        super.onError(e);
                        hideLoadingDialog();
                    }
                });
    }

    // 延时后再次查询转出状态
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the activity is destroyed are dropped, so no query is
            // sent for it; msg.obj holds the trade number put there by obtainMessage in
            // get_transfer_status.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return false;
            }
            String tradeNo = (String) msg.obj;
            if (!TextUtils.isEmpty(tradeNo)) {
                get_transfer_status(tradeNo);
            }
            return false;
        }
    });

    public void get_transfer_status(String trade_no) {
        // Trace: the call from transfer_out makes index 1, and a still-processing result schedules
        // one more query after TIME. That second call makes index 2, so a still-processing result
        // then goes straight to the result screen, giving at most two status queries per transfer.
        index++;
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("trade_no", trade_no);
        ApiFactory.getFactory().create(WalletService.class)
                .get_transfer_status(NetUtils.getRequestParams(getActivity(), params), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getActivity(), false, null) {
                    @Override
                    public void onNext(Object result) {
                        TransferResponse transferResponse = new Gson().fromJson(result.toString(), TransferResponse.class);
                        if (transferResponse.resp.resp_code.equals("AS0000")) {
                            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(transferResponse.trade_record.trade_details), TransferDetail.class);
                            if (transferDetail.status == TransferStatus.PROCESSING) {
                                if (index <= 1) {
                                    handler.sendMessageDelayed(handler.obtainMessage(1, transferDetail.trade_no), TIME);
                                } else {
                                    toTransferResult(transferResponse.trade_record);
                                }
                            } else {
                                toTransferResult(transferResponse.trade_record);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Dismisses the dialog, passes the record under the key "WalletTradeRecord", and finishes this
     * activity so back does not return to the amount form.
     */
    private void toTransferResult(WalletTradeRecord tradeRecord) {
        hideLoadingDialog();
        Intent intent = new Intent(this, WalletTransResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WalletTradeRecord", tradeRecord);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages with what 1 drops a queued status query; the dialog is
        // dismissed before the window goes away.
        hideLoadingDialog();
        handler.removeMessages(1);
        super.onDestroy();
    }


    /**
     * 限额查询
     */
    private void get_trade_limit() {
        // Sets the base URL on RetrofitFactory before the request is built; the parameter map
        // starts empty and is signed the same way as the transfer calls.
        RetrofitFactory.setBaseUrl("https://api.example/app-service/2.0.5/");
        HashMap<String, Object> params = new HashMap<>();
        ApiFactory.getFactory().create(WalletService.class)
                .get_trade_limit(NetUtils.getRequestParams(this, params), NetUtils.getSign(NetUtils.getRequestParams(this, params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {
                    @Override
                    public void onNext(Object result) {
                        String rs = result.toString();
                        TradeResponses response = new Gson().fromJson(rs, TradeResponses.class);
                        // The limit is formatted to two decimals, for example "1500" becomes
                        // "1500.00", and shown in a colored span through Html.fromHtml. It is only
                        // displayed; the next button check compares against balance, not this
                        // limit.
                        float xiane = Float.parseFloat(response.trade_limit_amt);
                        DecimalFormat format = new DecimalFormat("0.00");//小数点个数，格式化数字
                        String lixi = "当前可转出金额为<font color=\"#FC413B\">" + format.format(xiane) + "</font>元";
                        WalletTransferOutActivity.this.xiane.setText(Html.fromHtml(lixi));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
