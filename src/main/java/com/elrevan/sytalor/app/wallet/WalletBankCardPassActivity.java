/*
 * Collects a six-digit password twice through a custom number keypad. The first entry is saved in
 * App.mAxLoginSp, and the second is compared against it. A match shows a non-cancelable dialog
 * that leads to WalletHtmlActivity. The keypad callbacks keep the pwd field and the
 * PasswordInputEdtView display in step, and setPwdOk switches between the two stages through the
 * sure flag. Wallet account data from App.eAccounts and from the get_eaccounts service fills
 * cardNo2, and each resume checks whether the wallet account is already opened so the screen can
 * jump to WalletOpenResultActivity. Back and the left bar button slide in a leave panel instead of
 * closing directly.
 */
package com.elrevan.sytalor.app.wallet;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.payment.PaymentOrder;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.obtaza.modellib.thrift.unqr.RealName;
import com.obtaza.modellib.thrift.unqr.UPCoupon;
import com.obtaza.modellib.thrift.unqr.UPQROrder;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.unionqr_pay.contract.IunionPayPwdContract;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.KeyBoardPwdView;
import com.elrevan.sytalor.app.view.PasswordInputEdtView;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class WalletBankCardPassActivity extends BaseRealmActionBarActivity implements KeyBoardPwdView.OnNumberClickListener, IunionPayPwdContract.IJudgePayPwd {
    @Bind(R.id.card_no)
    TextView cardNo;

    @Bind(R.id.card_no2)
    TextView cardNo2;

    @Bind(R.id.errortxt)
    TextView errorTxt;

    @Bind(R.id.edt)
    PasswordInputEdtView passwordInputEdt;

    @Bind(R.id.am_nkv_keyboard)
    KeyBoardPwdView mNkvKeyboard;

    @Bind(R.id.text_title)
    TextView title;
    /**
     * Holds the digits typed so far, from zero to six characters, kept alongside the display
     * widget, which tracks its own shown digits.
     */
    private String pwd = "";
    /**
     * False while the first entry is taken and true while the confirming second entry is taken;
     * only setPwdOk changes it.
     */
    private boolean sure = false;

    @Bind(R.id.grayBg)
    View grayBg;
    @Bind(R.id.next4)
    Button next4;
    @Bind(R.id.exit4)
    TextView exit4;
    @Bind(R.id.lostView4)
    LinearLayout lostView4;

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_bk_pass_activity;
    }


    /**
     * Filled in onCreate from the default display and read by both panel animations for their
     * slide distance, so those animations rely on onCreate having run.
     */
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Together with input type 0 below, this keeps the system keyboard from appearing, so
        // digits only come from the custom keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // When the cached list is null, the card number is left to the network call at the end of
        // onCreate. The loop does not stop at a match, so the last enabled wallet account in the
        // list decides the text.
        if (App.eAccounts != null) {
            for (int i = 0; i < App.eAccounts.size(); i++) {
                if (App.eAccounts.get(i).type.equals(EAccountType.Wallet) && !App.eAccounts.get(i).status.equals(EAccountStatus.Disabled)) {
                    cardNo2.setText(App.eAccounts.get(i).account);
                }
            }
        }

        title.setText("请设置一个密码");
        mNkvKeyboard.setOnNumberClickListener(this);
        // Input type 0 is InputType.TYPE_NULL, so tapping the field does not open the system
        // keyboard.
        passwordInputEdt.setInputType(0);
        passwordInputEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInputEdt.closeKeybord();
            }
        });
        passwordInputEdt.setOnInputOverListener(new PasswordInputEdtView.onInputOverListener() {
            @Override
            public void onInputOver(String input) {
            }


        });
        // Queries the server regardless of the cached list above, so its result may overwrite the
        // text set by the loop.
        get_eaccounts2();

    }

    @Override
    public void onNumberReturn(String number) {
        // The digit goes to the display widget first; pwd below accepts it only while it holds
        // fewer than six characters.
        passwordInputEdt.onTextChanged(number, 0, 0, 1);
        passwordInputEdt.onTextChanged("", 0, 0, 1);
        // Example: with "12345" stored, pressing 6 gives "123456", which is handed to setPwdOk; a
        // seventh press leaves pwd unchanged.
        if (pwd.length() < 6) {
            pwd += number;
            if (pwd.length() == 6) {
                setPwdOk(pwd);
            }
        }

    }

    @Override
    public void onNumberDelete() {
        // 67 is KeyEvent.KEYCODE_DEL, so the widget drops its last shown digit; the event argument
        // is null.
        passwordInputEdt.onKeyDown(67, null);
        // Both the empty and one-character cases end empty, so substring never gets a negative end
        // index.
        if (this.pwd.length() <= 1) {
            this.pwd = "";
        } else {
            this.pwd = this.pwd.substring(0, this.pwd.length() - 1);
        }
    }

    // The first entry stores the password, the second entry must match it.
    private void setPwdOk(String pwd) {
        // The parameter shadows the field, so clearing the field later in this method leaves this
        // value intact.
        if (sure) {
            // Compares against the value saved at the end of the first stage. On a match the field
            // pwd is not cleared, so further key presses are ignored until a delete.
            if(App.mAxLoginSp.getUnionPayPwd().equals(pwd)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("安心零钱包")
                        .setMessage("立即开通安心零钱包支付功能，有机会参与支付优惠活动")
                        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(WalletBankCardPassActivity.this, WalletHtmlActivity.class);
                                startActivity(intent);

                                dialog.dismiss();
                            }
                        }).create();
                // The dialog cannot be cancelled, so its only way out is the button, which opens
                // WalletHtmlActivity before dismissing.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }else {
                // Returns to the first stage; the value saved earlier stays in preferences until
                // the next first entry overwrites it.
                sure = false;
                title.setText("请设置一个密码");
                errorTxt.setText("两次输入的密码不一致");
                // Each onNumberDelete call removes one character from pwd and one from the widget,
                // so six passes leave both empty.
                while (this.pwd.length() > 0 ) {
                    onNumberDelete();
                }

            }
        } else {
            errorTxt.setText("");
            sure = true;
            title.setText("请再次确认你的银行卡密码");
            // Clearing happens before the save, and the save still gets six digits because it uses
            // the parameter, not the emptied field.
            while (this.pwd.length() > 0) {
                onNumberDelete();
            }
            App.mAxLoginSp.setUnionPayPwd(pwd);

        }
    }

    @Override
    public void onLeftButtonClick(View v) {
        showLostAlertAnim2();

    }

    private void showLostAlertAnim2() {
        lostView4.setVisibility(View.VISIBLE);
        // Example: on a 1920-pixel-tall screen, H is 1160, and the panel moves down by 1210 pixels
        // over 600 ms.
        final int H = metrics.heightPixels / 2 + 200;
        ObjectAnimator oa = ObjectAnimator.ofFloat(lostView4, "translationY", 0.0f, H + 50);
        oa.setDuration(600);

        oa.start();
        next4.setVisibility(View.VISIBLE);
        next4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel and then closes the activity.
                hideLostAlertAnim2();
                finish();
            }
        });
        exit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLostAlertAnim2();
            }
        });
        grayBg.setVisibility(View.VISIBLE);
        // This empty listener makes the gray backdrop consume taps, so they do not reach the views
        // beneath it.
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void hideLostAlertAnim2() {
        final int H = metrics.heightPixels / 2 + 200;
        // Runs the show animation in reverse, back to offset 0.
        ObjectAnimator oa = ObjectAnimator.ofFloat(lostView4, "translationY", H + 50, 0.0f);
        oa.setDuration(600);
        oa.start();

        next4.setVisibility(View.GONE);

        grayBg.setVisibility(View.GONE);

        // Hides the panel at 590 ms, just before the 600 ms slide back finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lostView4.setVisibility(View.GONE);
            }
        }, 590);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handler is skipped for back, so the default back behaviour that would
        // close the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLostAlertAnim2();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so account status is
        // checked again whenever the user returns from another screen.
        get_eaccounts3();

        hintKbTwo();
    }


    public void get_eaccounts2() {
        // Sets the same base address here and in get_eaccounts3 before each service is created.
        RetrofitFactory.setBaseUrl("https://appserver.wallet.example/app-service/2.0.5/");

        HashMap<String, Object> mRequestParams = new HashMap<>();
        final CustomerService service = ApiFactory.getFactory().create(CustomerService.class);
        // Builds the params twice from the same empty map, once as the request and once as input
        // to getSign, so the signature covers the same values. The call runs on a new thread, and
        // results arrive on the main thread, where views may be touched.
        service.get_eaccounts(NetUtils.getRequestParams(getActivity(), mRequestParams), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), mRequestParams)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new EAccountMapFunc(EAccountType.Wallet))
                .subscribe(new BaseSubscriber<EAccount>(getActivity(), true, null) {
                    @Override
                    public void onNext(EAccount result) {
                        // Shows an account number here only when its status is disabled.
                        if (result.status.equals(EAccountStatus.Disabled)) {
                            cardNo2.setText(result.account);

                        }

                    }

                });

    }

    private void hintKbTwo() {

        // A zero delay still posts to the message queue, so the check runs after the current
        // resume work finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }, 0);

    }


    public void get_eaccounts3() {

        RetrofitFactory.setBaseUrl("https://appserver.wallet.example/app-service/2.0.5/");

        HashMap<String, Object> mRequestParams = new HashMap<>();
        final CustomerService service = ApiFactory.getFactory().create(CustomerService.class);
        service.get_eaccounts(NetUtils.getRequestParams(getActivity(), mRequestParams), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), mRequestParams)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new EAccountMapFunc(EAccountType.Wallet))
                .subscribe(new BaseSubscriber<EAccount>(getActivity(), true, null) {

                    @Override
                    public void onNext(EAccount result) {
                        // Once the wallet account is opened, the result screen replaces this one,
                        // and finish keeps back from returning here.
                        if (result.status.equals(EAccountStatus.Opened)) {
                            startActivity(new Intent(WalletBankCardPassActivity.this, WalletOpenResultActivity.class));
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes this screen on any failure of the status check, after the base
                        // subscriber's own error handling.
                        super.onError(e);
                        finish();
                    }
                });
    }

    /**
     * Each contract callback from here down has an empty body, and this class never calls a
     * presenter, so none of them does anything.
     */
    @Override
    public void getUpQrCouponResult(UPCoupon upCoupon) {

    }

    @Override
    public void getUpQrOrderResult(UPQROrder qrOrder) {

    }

    @Override
    public void payOrderResult(PaymentOrder payOrder) {

    }

    @Override
    public void setPinFreeResult(boolean isSuccess, int isOpen) {

    }

    @Override
    public void judgePayPwdResult(PaymentConfig paymentConfig) {

    }

    @Override
    public void setPayPwdResult(BaseResponse baseResponse) {

    }

    @Override
    public void modifyPayPwdResult(int code) {

    }

    @Override
    public void verifyPayPwdResult(boolean verifyPwdResult, int isHasPayPwd) {

    }

    @Override
    public void slearPayPwdResult() {

    }

    @Override
    public void getRealNameResult(RealName realName) {

    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void loadError(String msg) {

    }

    /**
     * Does not keep the presenter passed in.
     */
    @Override
    public void setPresenter(IunionPayPwdContract.IJudgePayPwdPresenter jPayPPresenter) {

    }
}
