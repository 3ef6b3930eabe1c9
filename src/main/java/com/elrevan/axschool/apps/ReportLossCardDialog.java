/*
 * Confirmation dialog for reporting a meal card lost, filled with the name and number from the
 * ECard singleton. The confirm button acts by the card's loss type. The password type validates
 * the typed password before sending it. The no_password and web types send no password. Any other
 * type only shows a toast. ReportLossTask makes the lossCard request. If the response carries a
 * loss URL, it opens WebPageActivity with it and calls onGotoWebpage; otherwise it calls
 * onReportLossSuccess. On error it shows the dialog again. The two callbacks are empty, so any
 * reaction to them comes from overriding them.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elrevan.app.WebPageActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.LossCardType;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

/**
 * 饭卡挂失
 */
public class ReportLossCardDialog extends SimpleDialog {
    private ECard mEcard;

    private EditText mPassword;
    /**
     * Sent as the "request_code" extra to WebPageActivity and passed to onGotoWebpage, so an
     * override can tell this flow apart.
     */
    public static final int REQUEST_CODE = 4001;
    public static boolean sHasVerifiedECardPassword = false;

    public ReportLossCardDialog(Context context) {
        super(context);

        mEcard = ECard.getInstance();

        // The password layout and mPassword are set up only for the password type. The click
        // handler reads mPassword only in the same branch, so it is never null when read.
        if (mEcard.getLosscard_type() == LossCardType.password) {
            setContentView(R.layout.report_loss_dialog);
            mPassword = (EditText) findViewById(R.id.password);
        }

        setTitle("确认挂失");
        setMessage(String.format("姓名: %s\n学号: %s", mEcard.getStudent_name(), mEcard.getStudent_no()));
        setNatureButton("确定", new OnButtonClickListener() {
            @Override
            public boolean onClick(View view) {

                if (LossCardType.password == mEcard.getLosscard_type()) {
                    String password;
                    try {
                        // The pattern ".+" needs at least one character. A failed check throws,
                        // and the exception's message is shown as a toast, so nothing is sent.
                        password = Util.getInputAndCheck(mPassword, ".+", null, "请输入饭卡密码", false, true);
                    } catch (Util.IllegalInputException e) {
                        Util.showToastShort(getContext(), e.getMessage());
                        return true;
                    }
                    ReportLossTask task = new ReportLossTask(getContext());
                    task.execute(password);

                } else if (LossCardType.no_password == mEcard.getLosscard_type()
                        || LossCardType.web == mEcard.getLosscard_type()) {

                    // Declaring a typed null makes execute build a one-element array holding null.
                    // Passing no argument would leave the array empty, and doRequest's objects[0]
                    // would then throw.
                    String password = null;
                    ReportLossTask task = new ReportLossTask(getContext());
                    task.execute(password);
                } else {
                    Util.showToastShort(getContext(), "您所在的学校不支持饭卡挂失");
                }
                return true;
            }
        });
        setNegativeButton("取消", null);
    }

    public void onReportLossSuccess() {

    }

    public void onGotoWebpage(int requestCode) {

    }

    private class ReportLossTask extends LoadingDoAxfRequestTask<SchoolService.LossCardResponse> {

        public ReportLossTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.LossCardResponse doRequest(Object... objects) throws Throwable {
            // Null for the no_password and web types, and the validated text for the password
            // type.
            String password = (String) objects[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            SchoolService.LossCardResponse resp = new SchoolService().lossCard(newExecuter(SchoolService.LossCardResponse.class), req, password);
            return resp;
        }

        @Override
        public void onSuccess(SchoolService.LossCardResponse lossCardResponse) {
            super.onSuccess(lossCardResponse);
            if (Util.isEnabled(lossCardResponse.losscard_url)) { // 有挂失网页时跳转到网页

                Intent intent = new Intent(getContext(), WebPageActivity.class);
                intent.putExtra("url", lossCardResponse.losscard_url);
                intent.putExtra("request_code", REQUEST_CODE);
                getContext().startActivity(intent);
                onGotoWebpage(REQUEST_CODE);

            } else {
                onReportLossSuccess();
            }
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            // Shows this dialog again after a failed request, so the user can retry with the same
            // inputs.
            ReportLossCardDialog.this.show();
        }
    }
}
