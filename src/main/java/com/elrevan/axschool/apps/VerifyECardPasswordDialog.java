/*
 * A dialog that asks for the e-card password and checks it with the server. The confirm button is
 * enabled only while the text watcher finds input that Util.isEnabled accepts. A click validates
 * the input with Util.getInputAndCheck and then starts VerifyECardPasswordTask. That task verifies
 * the password, then tries to refresh the stored e-card info. On success it calls the
 * onVerifySuccess hook and broadcasts a customer-updated intent; on error it clears the field and
 * shows the dialog again.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class VerifyECardPasswordDialog extends SimpleDialog {

    private static final String TAG = "VerifyECardPasswordDialog";
    private TextView mPassword, mBtnVerify;

    public VerifyECardPasswordDialog(Context context) {
        super(context);

        setTitle("请验证一卡通密码");
        setContentView(R.layout.verify_ecard_password_dialog);
        setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public boolean onClick(View view) {
                String password;
                try {
                    // Requires at least one character; otherwise the exception message is shown as
                    // a toast.
                    password = Util.getInputAndCheck(mPassword,
                            ".+", null, "请输入一卡通密码", false, true);
                } catch (Util.IllegalInputException e) {
                    Util.showToastShort(getContext(), e.getMessage());
                    // Returns false and starts no request when the input is invalid.
                    return false;
                }
                VerifyECardPasswordTask task = new VerifyECardPasswordTask(
                        getContext()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clears the rejected password and shows the dialog again so the user can
                        // retry.
                        mPassword.setText(null);
                        VerifyECardPasswordDialog.this.show();
                    }
                };
                task.execute(password);
                // The request runs asynchronously, and its outcome comes back through onSuccess or
                // the onError override above.
                return true;
            }
        });
        setNegativeButton("取消", null);
        mPassword = (TextView) findViewById(R.id.ecard_password);
        mBtnVerify = getPositiveButton();
        // Confirm starts disabled and is enabled only by the watcher below.
        mBtnVerify.setEnabled(false);
        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state follows the current text.
                String password = mPassword.getText().toString();
                mBtnVerify.setEnabled(Util.isEnabled(password));
            }
        });
    }

    private class VerifyECardPasswordTask extends
            LoadingDoAxfRequestTask<CommResponse> {

        public VerifyECardPasswordTask(Context context) {
            super(context);
        }

        @Override
        protected CommResponse doRequest(Object... params) throws Throwable {
            String password = (String) params[0];
            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            CommResponse commResponse = new SchoolService()
                    .verifyEcardPassword(
                            this.newExecuter(CommResponse.class), baseRequest,
                            password);

            // The e-card refresh is best-effort: any exception is only logged and the verify
            // response is still returned, so a failure here does not fail the task.
            try {
                SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService()
                        .getEcardinfo(
                                this.newExecuter(SchoolService.GetEcardinfoResponse.class),
                                baseRequest);
                ECard.getInstance()
                        .seteCardInfo(getEcardinfoResponse.ecardInfo);
            } catch (Exception ex) {
                Log.w(TAG, "get ecard info throws exception", ex);
            }

            return commResponse;
        }

        @Override
        public void onSuccess(CommResponse result) {
            super.onSuccess(result);
            onVerifySuccess();
            // LocalBroadcastManager delivers only inside this app's process; receivers listening
            // for customer_updated can reload customer data.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent("com.elrevan.sytalor.action.customer_updated"));
        }

    }

    /**
     * Empty hook meant to be overridden; it runs after a successful verify and before the
     * broadcast.
     */
    public void onVerifySuccess() {
    }
}
