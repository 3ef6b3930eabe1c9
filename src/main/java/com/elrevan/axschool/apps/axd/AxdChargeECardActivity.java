/*
 * Sends a recharge request for the amount passed in the launching intent, once the user accepts an
 * agreement and enters the last four digits of a bank card. onCreate fills the widgets from cached
 * credit data, then fetches fresh credit data and either refreshes the screen or closes it. The
 * code field, the agreement checkbox and the discount checkbox re-run updateConfirmButton or
 * updateDiscountView as they change. A successful request marks a not-yet-opened account as OK and
 * saves the credit singleton. It then opens a result screen, and when that screen returns, this
 * one finishes with RESULT_OK.
 */
package com.elrevan.axschool.apps.axd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.pay.PayForExt;
import com.elrevan.axschool.apps.pay.PayType;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.axschool.tasks.GetAxdCreditTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_axindai.Discount;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.mobile.CustomerMessageFactory;

public class AxdChargeECardActivity extends AXActionBarActivity {
    /**
     * Key of the intent extra that carries the amount as text. mAmt keeps that text as is and
     * sends it unchanged in the request.
     */
    public static final String EXTRA_AMOUNT = "amount";
    /**
     * Request code for the result screen; onActivityResult closes this screen only when it sees
     * this code.
     */
    private static final int REQUEST_SHOW_RESULT = 4001;

    @Bind(R.id.amount)
    TextView mAmount;
    /**
     * Raw amount text from the intent, used for display, the zero check, the discount arithmetic
     * and the request.
     */
    private String mAmt;
    @Bind(R.id.axd_agreement)
    CheckBox mAxdAgreement;
    @Bind(R.id.axd_agreement_container)
    View mAxdAgreementContainer;
    @Bind(R.id.btn_borrow)
    TextView mBtnBorrow;
    @Bind(R.id.chk_discount)
    CheckBox mDiscount;
    @Bind(R.id.discount_divider)
    View mDiscountDivider;
    @Bind(R.id.for_what)
    TextView mForWhat;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.remain_limit)
    TextView mRemainLimit;
    @Bind(R.id.repay_notice)
    TextView mRepayNotice;
    @Bind(R.id.school_account_no)
    TextView mSchoolAccountNo;
    @Bind(R.id.verify_code)
    TextView mVerifyCode;

    /**
     * Captured just before the borrow request so that BorrowFromAxdTask.onSuccess knows the
     * account was not opened when the request started.
     */
    private boolean mIsFirstUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAmt = getIntent().getStringExtra(EXTRA_AMOUNT);

        setContentView(R.layout.axd_charge_ecard);
        ButterKnife.bind(this);

        // The first fill uses whatever the credit singleton already holds, so the screen is not
        // blank while the fresh credit request runs.
        updateView();

        mVerifyCode.addTextChangedListener(new TextWatcher() {
            // Starts null, so the first change always counts. After that, a callback that leaves
            // the text unchanged is skipped.
            String lastInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if(!text.equals(lastInput)) {
                    // Four characters make a full code, so the keyboard is hidden and focus is
                    // dropped as soon as it is complete.
                    if (text.length() == 4) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mVerifyCode.getWindowToken(), 0);
                        mVerifyCode.clearFocus();
                    }

                    updateConfirmButton();

                    lastInput = text;
                }
            }
        });

        mDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking only rebuilds the message. When checked, the message adds
                // the amount left to repay.
                updateDiscountView();
            }
        });

        GetAxdCreditTask task = new GetAxdCreditTask(this) {
            @Override
            public void onSuccess(AXinDaiService.GetCreditResponse getCreditResponse) {
                super.onSuccess(getCreditResponse);

                // If the fresh data allows use, the screen is refilled. Otherwise a notice is
                // shown, and dismissing it in any way closes the activity.
                if(AxdCredit.getInstance().canUseAxd()) {
                    updateView();
                } else {
                    SimpleDialog dlg = new SimpleDialog(getContext());
                    dlg.setMessage("抱歉, 您的账户暂不支持安心借功能. ");
                    dlg.setPositiveButton("确定", null);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AxdChargeECardActivity.this.finish();
                        }
                    });
                    dlg.show();
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // A cancelled credit load also closes the screen.
                AxdChargeECardActivity.this.finish();
            }
        };
        task.setProgressHandler(new LoadingDialogProgressHandler<>(task));
        task.execute();
    }

    /**
     * Each text takes the first non-empty candidate, with "-" as the last fallback. For example,
     * with no customer name in the credit data, the school info name is used when school_info
     * exists.
     */
    private void updateView() {
        mName.setText(Util.getFirstNonEmpty(
                AxdCredit.getInstance().getCustomerName(),
                AXFUser.getInstance().getCustomerInfo().school_info != null ? AXFUser.getInstance().getCustomerInfo().school_info.name : null,
                "-"));
        mSchoolAccountNo.setText(Util.getFirstNonEmpty(
                AxdCredit.getInstance().getAccount_no(),
                ECard.getInstance().getCard_no(),
                "-"));
        mAmount.setText("￥" + Util.getFirstNonEmpty(
                Util.formatAmount(mAmt,2),
                "-"));
        mRemainLimit.setText("￥" + Util.getFirstNonEmpty(
                Util.formatAmount(AxdCredit.getInstance().getRemainLimit(), 2),
                "-"));
        mRepayNotice.setText("还款说明: " + Util.getFirstNonEmpty(
                AxdCredit.getInstance().getRepay_notice(),
                "-"));

        // Statuses other than NotOpened and OK leave the container's visibility as it currently
        // is.
        if(AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened) {
            // 显示开通协议
            mAxdAgreementContainer.setVisibility(View.VISIBLE);
        } else if(AxdCredit.getInstance().getStatus() == AccountStatus.OK) {
            // 不显示开通协议
            mAxdAgreementContainer.setVisibility(View.GONE);
        }

        updateConfirmButton();
        updateDiscountView();
    }

    private void updateConfirmButton() {
        // Enabled only for a NotOpened or OK account, with the agreement checked and exactly four
        // characters after trimming. For example, " 1234 " passes this check but "123" does not.
        boolean enabled = (AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened ||
                AxdCredit.getInstance().getStatus() == AccountStatus.OK)
                && mAxdAgreement.isChecked() && mVerifyCode.getText().toString().trim().length() == 4;
        mBtnBorrow.setEnabled(enabled);
    }

    private void updateDiscountView() {
        Discount discount = AxdCredit.getInstance().getDiscount();
        // The checkbox and its divider are both hidden when there is no discount.
        boolean hasDiscount = (discount != null);
        mDiscount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        mDiscountDivider.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        if(hasDiscount) {
            String discountMessage = String.format(" 优惠还款抵用券%s元。", Util.formatAmount(discount.amt,0));
            if(mDiscount.isChecked()) {
                // For an amount of "100" and a discount amount of "20", the message ends with
                // 本期还款金额80.00元.
                float amt = Util.parseFloat(mAmt, 0);
                float discountAmt = Util.parseFloat(discount.amt,0);
                discountMessage += String.format("本期还款金额%.2f元", amt-discountAmt);
            }
            mDiscount.setText(discountMessage);
        }
    }

    public void onBtnBorrowClick(View view) {
        // Checks run in order: agreement, then the four-digit code, then a non-zero amount. The
        // first failure shows a toast and stops.
        if(!mAxdAgreement.isChecked()) {
            Util.showToastShort(this, "请同意安心借使用协议");
            return;
        }

        String verifyCode;
        try {
            // The pattern requires exactly four digits. A failure arrives as
            // IllegalInputException, and its message is shown.
            verifyCode = Util.getInputAndCheck(
                    mVerifyCode,
                    "\\d{4}",
                    null,
                    "请输入银行卡号后4位",
                    true,
                    true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        // Anything below 0.001, such as "0" or "0.0001", counts as zero and is rejected.
        if(Util.parseFloat(mAmt, 0) < 1E-3) {
            Util.showToastShort(this, "借款金额不能为0元哦. ");
            return;
        }

        // The anonymous subclass calls super.onSuccess first, so the status update in
        // BorrowFromAxdTask runs before the result screen opens.
        BorrowFromAxdTask task = new BorrowFromAxdTask(this) {
            @Override
            public void onSuccess(AXinDaiService.RechargeEcardResponse resp) {
                super.onSuccess(resp);

                Intent intent = new Intent(AxdChargeECardActivity.this.getActivity(), AxdPayResultActivity.class);
                intent.putExtra("is_success", true);
                intent.putExtra("pay_amount", mAmt);
                // The tips, trade summary and expire date come from the response's info block and
                // are passed on to the result screen.
                intent.putExtra("pay_tips", resp.info.tips4paied);
                intent.putExtra("trade_summary", resp.info.trade_summary);
                intent.putExtra("pay_type", PayType.AnXinDai);
                intent.putExtra("pay_for_ext", PayForExt.AxdRechargeECard);
                intent.putExtra("expire_date", resp.info.expire_date);
                AxdChargeECardActivity.this.startActivityForResult(intent, REQUEST_SHOW_RESULT);
            }
        };

        mIsFirstUse = (AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened);

        // A discount is sent only when its checkbox is checked; otherwise null goes as the third
        // argument.
        Discount discount = null;
        if(mDiscount.isChecked()) {
            discount = AxdCredit.getInstance().getDiscount();
        }
        // The argument order must match doRequest, which reads amount, code and discount by
        // position.
        task.execute(mAmt, verifyCode, discount);
    }

    @Override
    public void onRightButtonClick(View button) {
        super.onRightButtonClick(button);

        // 借据
        Intent intent = new Intent(this, AxdBillsActivity.class);
        startActivity(intent);
    }

    @Override
    public int getRightButtonImageId() {
        return R.drawable.axj_topico01;
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public String getViewName()
    {
        return "anxinjie_charge_ecard";
    }

    /**
     * Also reached through the listener the view binder installs; it only refreshes the borrow
     * button.
     */
    @OnCheckedChanged(R.id.axd_agreement)
    void onAgreementCheckedChanged(boolean checked) {
        updateConfirmButton();
    }

    public void onBtnAgreementClick(View view) {
        Intent intent = new Intent(this, AxdAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the result screen ends this screen with RESULT_OK.
        if(requestCode == REQUEST_SHOW_RESULT) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sends the recharge request, with a loading dialog attached in the constructor.
     */
    private class BorrowFromAxdTask extends DoAxfRequestTask<AXinDaiService.RechargeEcardResponse> {
        protected BorrowFromAxdTask(Context context) {
            super(context);
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        /**
         * Expects three arguments in the order amount, code, discount, and the discount may be
         * null.
         */
        @Override
        protected AXinDaiService.RechargeEcardResponse doRequest(Object... args) throws Throwable {
            String amt = (String)args[0];
            // 已进行长度等基本校验
            String verifyCode = (String)args[1];
            // 使用的抵用券
            Discount discount = (Discount) args[2];

            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            AXinDaiService client = new AXinDaiService();
            AXinDaiService.RechargeEcardResponse resp = client.rechargeEcard(
                    newExecuter(AXinDaiService.RechargeEcardResponse.class),
                    req,
                    amt,
                    verifyCode,
                    discount
            );

            // After the call returns, a NotOpened status becomes OK and the credit singleton is
            // saved, here within the request itself.
            if(AxdCredit.getInstance().getStatus() == AccountStatus.NotOpened) {
                AxdCredit.getInstance().setStatus(AccountStatus.OK);
            }
            AxdCredit.getInstance().save();

            return resp;
        }

        @Override
        public void onSuccess(AXinDaiService.RechargeEcardResponse rechargeEcardResponse) {
            super.onSuccess(rechargeEcardResponse);

            // Relies on the flag taken before the request rather than on the current status, which
            // doRequest may already have set to OK.
            if(mIsFirstUse) {
                // 首次使用将账户状态设置为正常
                AxdCredit.getInstance().setStatus(AccountStatus.OK);
                AxdCredit.getInstance().save();
            }
        }
    }
}
