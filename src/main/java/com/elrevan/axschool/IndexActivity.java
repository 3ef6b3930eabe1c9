/*
 * Entry screen shown before login. When AXFUser reports auto-login it forwards straight to
 * HomeActivity; otherwise it shows register and scan buttons. Both buttons open other screens, and
 * onActivityResult turns each returned code into the next step: opening HomeActivity, sometimes
 * with scanned QR data as extras, and usually finishing this screen. On the non-auto-login path an
 * update check runs on every creation, and its failures are ignored. A LoadingDialog is created
 * lazily by showLoading and dismissed on destroy.
 */
package com.elrevan.axschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axschool.apps.ScanQRActivity;
import com.elrevan.axschool.apps.SignInUpActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.tasks.CheckUpdateTask;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.types.AXFUser;
import com.elrevan.view.LoadingDialog;
import com.elrevan.sytalor.R;

import thrift.auto_gen.axinpay_school.QRCodeInfo;
import thrift.auto_gen.axinpay_school.ScanPayInfo;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity {

    private View mButtonContainer;
    /**
     * Boolean intent extra; when true, the sign-in screen opens at once on creation. A missing
     * extra counts as false.
     */
    public static final String EXTRA_RELOGIN = "relogin";
    /**
     * Request codes tell returning screens apart in onActivityResult, so they must differ from
     * ScanQRActivity.REQUEST_CODE; otherwise an earlier branch in the same chain would take the
     * result.
     */
    public static final int REQUEST_LOGIN = 4001;
    public static final int REQUEST_REGISTER = 4002;
    private static final int REQUEST_BIND_ACCOUNT = 4004;
    private static final int REQUEST_PAY = 4005;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果自动登陆, 就直接进入主页
        if (AXFUser.getInstance().isAutoLogin()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so Back from HomeActivity does not return here.
            // setContentView is skipped on this path, which leaves mButtonContainer null.
            finish();
        } else {

            setContentView(R.layout.index);

            mButtonContainer = findViewById(R.id.button_container);

            // 如果是被踢下线了, 重新进入应用, 需要重新登录
            if (getIntent().getBooleanExtra(EXTRA_RELOGIN, false)) {
                Intent intent = new Intent(this, SignInUpActivity.class);
                // Opened on top of the index layout; its result goes to the REQUEST_LOGIN branch,
                // the same as a button tap.
                startActivityForResult(intent, REQUEST_LOGIN);
            }

            // The anonymous subclass only overrides onError, with an empty body, so a failed check
            // shows the user nothing.
            CheckUpdateTask task = new CheckUpdateTask(this) {

                @Override
                public void onError(Throwable t) {
                    // 检查更新失败则忽略
                }
            };

            task.execute();
        }
    }

    // 注册或登录
    public void onBtnRegisterClick(View view) {
        Intent intent = new Intent(this, SignInUpActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        // The buttons stay hidden while sign-in is open; the REQUEST_LOGIN branch makes them
        // visible again whatever the result.
        mButtonContainer.setVisibility(View.INVISIBLE);
    }

    // 扫一扫
    public void onBtnScanClick(View view) {
        // The reply is handled in the ScanQRActivity.REQUEST_CODE branch of onActivityResult.
        ScanQRActivity.takeQRCodeForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is by request code first, then by result code; a cancelled or unmatched result
        // leaves this screen open.
        if (requestCode == REQUEST_LOGIN) {
            mButtonContainer.setVisibility(View.VISIBLE);
            if (resultCode == Activity.RESULT_OK) {
                // 登录成功
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);

                finish();
            }
        } else if (requestCode == REQUEST_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                // 注册成功
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);

                finish();
            }
        } else if (requestCode == ScanQRActivity.REQUEST_CODE) {
            // 扫码结果
            if (resultCode == ScanQRActivity.RESULT_BIND_SUCCESS) {
                // The three result codes pick login, account binding and payment. They share
                // values with REQUEST_LOGIN and REQUEST_REGISTER but are only compared as result
                // codes here.
                scanLoginSuccess(); // 扫码登录
            } else if (resultCode == ScanQRActivity.RESULT_BIND_ACCOUNT) {
                // For these two the scan screen must return an intent carrying these extras;
                // data is read without a check.
                QRCodeExt scanBindAccountInfo = (QRCodeExt) data.getSerializableExtra(ScanQRActivity.EXTRA_SCAN_BIND_ACCOUNT_INFO);
                bindAccount(scanBindAccountInfo);
            } else if (resultCode == ScanQRActivity.RESULT_SCAN_PAY) {
                QRCodeExt scanBindAccountInfo = (QRCodeExt) data.getSerializableExtra(ScanQRActivity.EXTRA_SCAN_BIND_ACCOUNT_INFO);
                ScanPayInfo scanPayInfo = (ScanPayInfo) data.getSerializableExtra(ScanQRActivity.EXTRA_SCAN_PAY_INFO);
                pay(scanBindAccountInfo, scanPayInfo);
            }
        } else if (requestCode == REQUEST_BIND_ACCOUNT) {
            // On return from the bind flow, this screen closes only if a login happened there;
            // otherwise the buttons remain for another try.
            if (AXFUser.getInstance().hasLogin()) {
                finish();
            }
        } else if (requestCode == REQUEST_PAY) {
            if (AXFUser.getInstance().hasLogin()) {
                finish();
            }
        }
    }

    // 扫码登录成功
    private void scanLoginSuccess() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    // 扫码之后跳转到支付界面
    private void pay(QRCodeInfo info, ScanPayInfo scanPayInfo) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The extra keys are literal strings, so the receiving screen must read the same keys.
        // QRCodeExt values arrive here typed as QRCodeInfo.
        intent.putExtra("scan_bind_account_info", info);
        intent.putExtra("scan_pay_info", scanPayInfo);

        startActivity(intent);
        finish();
    }

    // 扫码绑定账户
    private void bindAccount(QRCodeInfo bindInfo) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("scan_bind_account_info", bindInfo);
        // Unlike pay, this keeps the index screen and waits for a result, so it can decide whether
        // to close.
        startActivityForResult(intent, REQUEST_BIND_ACCOUNT);
    }

    public void showLoading() {
        // Created on the first call and reused on later ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving this activity's window.
        hideLoading();
    }

    @Override
    public String getViewName() {
        return "home_unlogin";
    }
}
