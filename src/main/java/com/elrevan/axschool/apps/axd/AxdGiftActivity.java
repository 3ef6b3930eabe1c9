/*
 * Shows a gift amount held by the credit singleton and lets the user claim it after accepting an
 * agreement and entering four card digits. onCreate reads the gift, binds views, fills them
 * through updateView and watches the code field. updateConfirmButton recomputes whether the claim
 * button is enabled whenever the agreement, the code or the view changes. A claim click validates
 * input, records whether the account was unopened, and runs GetGiftTask. Its background request
 * clears and saves the stored gift; on success a first-use account is marked OK and a result
 * dialog closes the activity.
 */
package com.elrevan.axschool.apps.axd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_axindai.Gift;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class AxdGiftActivity extends AXActionBarActivity {
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.school_account_no)
    TextView mSchoolAccountNo;
    @Bind(R.id.verify_code)
    TextView mVerifyCode;
    @Bind(R.id.axd_agreement)
    CheckBox mAxdAgreement;
    @Bind(R.id.btn_get)
    TextView mBtnGet;
    @Bind(R.id.axd_agreement_container)
    View mAxdAgreementContainer;

    /**
     * Read once in onCreate and then used by updateView, the claim request and the success dialog;
     * updateView draws nothing while it is null.
     */
    private Gift mGift;

    /**
     * Captured just before the request starts, because GetGiftTask.onSuccess decides from it
     * whether to switch the status to OK.
     */
    private boolean mIsFirstUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.axd_gift);
        mGift = AxdCredit.getInstance().getGift();
        getActionBarView().setBackgroundColor(0xFFED4F3C);

        // Views must be bound before updateView and the text watcher touch them, so this order
        // matters.
        ButterKnife.bind(this);
        updateView();

        mVerifyCode.addTextChangedListener(new TextWatcher() {
            // Last text handled; a callback with unchanged text returns early. It starts null, so
            // the first real change always runs.
            private String lastInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (input.equals(lastInput)) {
                    return;
                }

                // hide the keyboard once all 4 digits are entered
                if (input.length() == 4) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mVerifyCode.getWindowToken(), 0);
                    mVerifyCode.clearFocus();
                }

                // Runs on every change, so deleting a digit disables the claim button again.
                updateConfirmButton();
                lastInput = input;
            }
        });
    }

    private void updateView() {
        if (mGift != null) {
            String fmt = "哇, 领到一个红包\n<f size='2'>%s</f>元";
            // The amount goes through Util.formatAmount with 0 as its second argument, then sits
            // inside the size tag in the format string.
            String amt = String.format(fmt, Util.formatAmount(mGift.amt, 0));
            mAmount.setText(amt);

            // All three candidates are evaluated before one is picked, so a missing school_info
            // yields a null candidate.
            mName.setText(Util.getFirstNonEmpty(AxdCredit.getInstance().getCustomerName(), AXFUser.getInstance().getCustomerInfo().school_info != null ? AXFUser.getInstance().getCustomerInfo().school_info.name : null, "-"));
            // Util.getFirstNonEmpty picks the credit account number, else the card number, else a
            // dash.
            mSchoolAccountNo.setText(Util.getFirstNonEmpty(AxdCredit.getInstance().getAccount_no(), ECard.getInstance().getCard_no(), "-"));

            // The agreement row shows only for an unopened account and hides for an OK one; any
            // other status leaves its visibility unchanged.
            if (AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened) {
                mAxdAgreementContainer.setVisibility(View.VISIBLE);
            } else if (AxdCredit.getInstance().getStatus() == AccountStatus.OK) {
                mAxdAgreementContainer.setVisibility(View.GONE);
            }

            updateConfirmButton();
        }
    }

    private void updateConfirmButton() {
        boolean accountPrepared = AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened || AxdCredit.getInstance().getStatus() == AccountStatus.OK;
        // Example: with status OK and the box checked, a code of "12a4" enables the button because
        // only the trimmed length is checked, but the click's \d{4} check then rejects it; "123"
        // keeps the button disabled.
        boolean enabled = accountPrepared && mAxdAgreement.isChecked() && mVerifyCode.getText().toString().trim().length() == 4;
        mBtnGet.setEnabled(enabled);
    }

    /**
     * Reached through the checkbox listener set in bind, so the button state follows every toggle.
     */
    @OnCheckedChanged(R.id.axd_agreement)
    void onAgreementCheckedChanged(boolean isChecked) {
        updateConfirmButton();
    }

    /**
     * The dialog shows the claimed amount; however it is dismissed, the dismiss listener finishes
     * the activity 400 ms later.
     */
    private void showSuccess() {
        SimpleDialog dlg = new SimpleDialog(this);
        dlg.setContentView(R.layout.axd_gift_result_dialog);
        dlg.setTitle("领取成功");

        TextView amount = (TextView) dlg.findViewById(R.id.amount);
        amount.setText(String.format("<f size='2'>%s</f>元", Util.formatAmount(mGift.amt, 0)));

        dlg.setPositiveButton("确定", null);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The Handler is created on the thread running onDismiss, and the delayed finish
                // is posted to that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 400);
            }
        });

        dlg.show();
    }

    /**
     * Checks the agreement first and then the code; each failure shows a toast and returns before
     * any request is made.
     */
    public void onBtnGetGiftClick(View view) {
        if (!mAxdAgreement.isChecked()) {
            Util.showToastShort(this, "请同意安心借使用协议");
            return;
        }

        String verifyCode;
        try {
            // On bad input getInputAndCheck throws IllegalInputException, and its message is what
            // the toast shows; the pattern needs exactly four digits.
            verifyCode = Util.getInputAndCheck(mVerifyCode, "\\d{4}", null, "请输入银行卡号后4位", true, true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        mIsFirstUse = AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened;
        // This override calls super.onSuccess first, so the first-use status is saved before the
        // dialog appears.
        GetGiftTask task = new GetGiftTask(this) {
            @Override
            public void onSuccess(CommResponse commResponse) {
                super.onSuccess(commResponse);
                showSuccess();
            }
        };
        // The verify code becomes args[0] in doRequest.
        task.execute(verifyCode);
    }

    public void onBtnAgreementClick(View view) {
        Intent intent = new Intent(this, AxdAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the claim request while a loading dialog tracks its progress.
     */
    private class GetGiftTask extends DoAxfRequestTask<CommResponse> {
        protected GetGiftTask(Context context) {
            super(context);
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            CustomerMessageFactory factory = new CustomerMessageFactory();
            String verifyCode = (String) args[0];
            BaseRequest req = factory.createBaseRequest(getContext());
            CommResponse resp = new AXinDaiService().getGift(newExecuter(CommResponse.class), req, mGift, verifyCode);
            AxdCredit.getInstance().clearGift();
            AxdCredit.getInstance().save();
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // Status becomes OK only when the account was NotOpened when the claim began; an OK
            // account is left as it is.
            if (mIsFirstUse) {
                AxdCredit.getInstance().setStatus(AccountStatus.OK);
                AxdCredit.getInstance().save();
            }
        }
    }

    @Override
    public String getViewName() {
        return "anxinjie_gift";
    }
}
