/*
 * An activity that has the user set a six-digit payment password on an on-screen number pad,
 * entered once and then again to confirm. The first entry is kept in App.mAxLoginSp, and a
 * matching second entry goes to the presenter's setPayPwd. Presenter callbacks then drive the
 * rest: setPayPwdResult clears the kept entry and asks for verification, and verifyPayPwdResult
 * slides in a small-amount pin-free dialog. That dialog uses the PaymentConfig stored by
 * judgePayPwdResult. The back key and the left action-bar button open a separate exit-confirmation
 * panel instead of leaving straight away.
 */
package com.elrevan.sytalor.app.wallet;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.PaymentService;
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
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionPayPwdPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.KeyBoardPwdView;
import com.elrevan.sytalor.app.view.PasswordInputEdtView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletPasswordActivity extends BaseRealmActionBarActivity
        implements IunionPayPwdContract.IJudgePayPwd, KeyBoardPwdView.OnNumberClickListener {

    @Bind(R.id.text_title)
    TextView title;
    @Bind(R.id.edt)
    PasswordInputEdtView passwordInputEdt;
    @Bind(R.id.errortxt)
    TextView errorTxt;
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.am_nkv_keyboard)
    KeyBoardPwdView mNkvKeyboard;
    @Bind(R.id.grayBg)
    View grayBg;

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_lost_err_text)
    TextView tvLostErrText;
    @Bind(R.id.btn_lost_ok)
    Button btnLostOk;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.neePasswordView)
    LinearLayout neePasswordView;
    @Bind(R.id.next2)
    Button next2;
    @Bind(R.id.exit)
    TextView exit;
    @Bind(R.id.lostView)
    LinearLayout lostView;
    @Bind(R.id.tv_content2)
    TextView tvContent2;
    @Bind(R.id.tv_lost_err_text2)
    TextView tvLostErrText2;
    @Bind(R.id.btn_lost_ok2)
    Button btnLostOk2;
    @Bind(R.id.btn_cancel2)
    TextView btnCancel2;
    @Bind(R.id.neePasswordView2)
    LinearLayout neePasswordView2;

    /**
     * Assigned only through setPresenter, so it is null until the presenter registers itself.
     */
    private IunionPayPwdContract.IJudgePayPwdPresenter presenter;

    /**
     * Digits typed so far, kept alongside the display field; onNumberReturn caps it at six
     * characters.
     */
    private String pwd = "";
    /**
     * Filled once in onCreate and read by both slide animations to size their travel.
     */
    private DisplayMetrics metrics;

    /**
     * False while the first entry is typed, true while waiting for the confirming entry.
     */
    private boolean sure = false;

    /**
     * Null until judgePayPwdResult arrives; the pin-free dialog checks for null before reading it.
     */
    private PaymentConfig config;

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_password_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);


        title.setText("请设置六位数字支付密码");
        mNkvKeyboard.setOnNumberClickListener(this);
        // TYPE_NULL keeps the system keyboard closed, so digits arrive only through mNkvKeyboard
        // callbacks.
        passwordInputEdt.setInputType(InputType.TYPE_NULL);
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
        new UnionPayPwdPresenter(this, this);
        // Relies on setPresenter having run during the presenter's construction just above, or
        // this call fails on a null field.
        presenter.JudgePayPwd();
    }

    @Override
    public void verifyPayPwdResult(boolean result, int errorCount) {
        showBackAlertAnim();
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void loadError(String errorText) {

    }

    @Override
    public void setPayPwdResult(BaseResponse result) {
        // The server accepted the password, so the first entry kept for comparison is cleared
        // before the same digits are verified.
        App.mAxLoginSp.setUnionPayPwd("");
        presenter.verifyPayPwd(pwd);
    }

    @Override
    public void slearPayPwdResult() {

    }

    @Override
    public void judgePayPwdResult(PaymentConfig config) {
        this.config = config;
    }

    @Override
    public void payOrderResult(PaymentOrder result) {

    }

    @Override
    public void modifyPayPwdResult(int result) {

    }

    @Override
    public void getRealNameResult(RealName result) {

    }

    @Override
    public void getUpQrOrderResult(UPQROrder result) {

    }

    @Override
    public void getUpQrCouponResult(UPCoupon result) {

    }

    @Override
    public void setPinFreeResult(boolean result, int errorText) {

    }


    @Override
    public void setPresenter(IunionPayPwdContract.IJudgePayPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNumberReturn(String number) {
        passwordInputEdt.onTextChanged(number, 0, 0, 1);
        passwordInputEdt.onTextChanged("", 0, 0, 1);
        // Digits past the sixth are ignored, and setPwdOk runs exactly when the length reaches
        // six, e.g. "12345" plus "6" gives "123456".
        if (pwd.length() < 6) {
            pwd = pwd + number;
            if (pwd.length() == 6) {
                setPwdOk(pwd);
            }
        }
    }

    @Override
    public void onNumberDelete() {
        // The display field and pwd are shortened together, one digit per call; an empty pwd stays
        // empty.
        passwordInputEdt.onKeyDown(KeyEvent.KEYCODE_DEL, null);
        if (pwd.length() <= 1) {
            pwd = "";
        } else {
            pwd = pwd.substring(0, pwd.length() - 1);
        }
    }

    // First entry stores the password, second entry must match it before it is submitted
    private void setPwdOk(String s) {
        if (sure) {
            // Compares against the entry stored by the first pass of this method.
            if (App.mAxLoginSp.getUnionPayPwd().equals(s)) {
                presenter.setPayPwd(s);
            } else {
                // On a mismatch the flow returns to the first pass, so both entries must be typed
                // again.
                sure = false;
                title.setText("请设置六位数字支付密码");
                errorTxt.setText("两次输入的密码不一致");
                // Each onNumberDelete removes one digit from both pwd and the display field, so
                // this loop runs at most six times and leaves both empty.
                while (pwd.length() > 0) {
                    onNumberDelete();
                }
            }
        } else {
            errorTxt.setText("");
            sure = true;
            title.setText("请再次确认你的支付密码");
            while (pwd.length() > 0) {
                onNumberDelete();
            }
            // s is a separate reference from pwd, so clearing pwd above does not change what is
            // stored here.
            App.mAxLoginSp.setUnionPayPwd(s);
        }
    }

    @Override
    public void onLeftButtonClick(View v) {
        showLostAlertAnim2();
    }

    private void showLostAlertAnim2() {
        lostView.setVisibility(View.VISIBLE);
        // Travel is half the screen height plus 200 px, plus 50 more below; on a 1920 px screen
        // the panel slides 1210 px.
        int lost_height = metrics.heightPixels / 2 + 200;
        ObjectAnimator oab = ObjectAnimator.ofFloat(lostView, "translationY",
                new float[]{0, lost_height + 50});
        oab.setDuration(600);
        oab.start();
        next2.setVisibility(View.VISIBLE);
        // Confirming hides the panel and closes the activity, while exit only hides the panel.
        next2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLostAlertAnim2();
                finish();
            }

        });
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideLostAlertAnim2();
            }
        });
        grayBg.setVisibility(View.VISIBLE);
        // An empty listener makes the gray overlay take taps so nothing behind it reacts.
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void hideLostAlertAnim2() {
        // Same distance as the show animation, so the panel slides back to where it started.
        int lost_height = metrics.heightPixels / 2 + 200;
        ObjectAnimator oab = ObjectAnimator.ofFloat(lostView, "translationY",
                new float[]{lost_height + 50, 0});
        oab.setDuration(600);
        oab.start();
        next2.setVisibility(View.GONE);
        grayBg.setVisibility(View.GONE);
        // The panel is hidden at 590 ms, just before the 600 ms slide ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                lostView.setVisibility(View.GONE);
            }
        }, 590);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped and false returned, so the default back handling does not run and
            // the panel appears instead.
            showLostAlertAnim2();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hintKbTwo() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) WalletPasswordActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && WalletPasswordActivity.this.getCurrentFocus() != null) {
                    if (WalletPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(WalletPasswordActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }
        }, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hintKbTwo();
    }

    private void showBackAlertAnim() {
        neePasswordView2.setVisibility(View.VISIBLE);

        // 450 is scaled by display density into pixels, e.g. 1350 px at density 3.
        ObjectAnimator oab = ObjectAnimator.ofFloat(neePasswordView2, "translationY",
                new float[]{0, 450 * metrics.density});
        oab.setDuration(600);
        oab.start();
        grayBg.setVisibility(View.VISIBLE);
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Without a config or amount, the layout's own text stays in place.
        if (config != null && config.pin_free_amount != null) {
            tvContent2.setText("已为你开启小额免密支付功能,扫码支付" + config.pin_free_amount + "元内免输入支付密码");
        }

        btnLostOk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting leaves pin-free on and moves on to WalletOpenHelper's trade-password
                // status check.
                new WalletOpenHelper(WalletPasswordActivity.this).checkTradePwdStatus();
            }
        });

        btnCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining turns pin-free off, sending the configured amount, or null when no
                // config has arrived.
                setPinFree(false, config != null ? config.pin_free_amount : null);
            }
        });
    }

    /**
     * The request body and its signature are both built from the map through NetUtils, the call
     * runs on a new thread, and onNext runs on the main thread.
     */
    public void setPinFree(boolean pin_free, String pin_free_amount) {
        // The base address is set before the service is created on the following lines.
        RetrofitFactory.setBaseUrl("https://api-server.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        map.put("pin_free", pin_free);
        map.put("pin_free_amount", pin_free_amount);
        PaymentService service = ApiFactory.getFactory().create(PaymentService.class);
        service.setPinFree(NetUtils.getRequestParams(this, map),
                NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {

                    @Override
                    public void onNext(Object o) {
                        // After pin-free is turned off, the flow continues to the same status
                        // check as the accept button.
                        Toast.makeText(WalletPasswordActivity.this, "小额免密已关闭", Toast.LENGTH_SHORT).show();
                        new WalletOpenHelper(WalletPasswordActivity.this).checkTradePwdStatus();
                    }
                });
    }

}
