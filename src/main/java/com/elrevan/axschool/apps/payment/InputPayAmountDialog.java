/*
 * Dialog that shows a fee name and lets the user edit a payment amount that must lie between a
 * minimum and the full fee, both kept as whole cents. onCreate binds the views, fills in the name,
 * full amount and minimum notice, attaches a watcher to the amount field and opens the soft
 * keyboard. The watcher enables confirm for amounts in range, disables it below the minimum and
 * rewrites larger amounts to the full fee. Confirm parses the field text and passes the value to
 * onConfirm.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

public class InputPayAmountDialog extends SimpleDialog {

    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.min_amount_notice)
    TextView mMinAmountNotice;

    private String mFeeName;
    private int mFeeAmountInCent;
    private int mFeeMinAmountInCent;

    // ~ Constructors
    // *******************************************************************************************************
    public InputPayAmountDialog(Context context, String feeName, float feeAmount, float feeMinAmount) {
        super(context);
        mFeeName = feeName;
        // Rounding to cents keeps later comparisons exact: 12.34f times 100 may not be exactly
        // 1234 as a float, but Math.round gives exactly 1234.
        mFeeAmountInCent = Math.round(feeAmount * 100); // in cent
        mFeeMinAmountInCent = Math.round(feeMinAmount * 100); // in cent
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("缴费金额确认");
        setContentView(R.layout.school_fee_input_amount_dialog);
        ButterKnife.bind(this);

        mName.setText(mFeeName);
        mAmount.setText(Util.formatAmount(mFeeAmountInCent / 100f, 0));
        mAmount.addTextChangedListener(mAmountChangedListener);
        // Posted so the keyboard request runs after the dialog's views are attached; asking before
        // that can have no effect.
        mAmount.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mAmount, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mMinAmountNotice.setText(String.format("*最小缴费金额为￥%s", Util.formatAmount(mFeeMinAmountInCent / 100f, 0)));

        setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public boolean onClick(View v) {
                float inputAmount = Util.parseFloat(mAmount.getText().toString(), 0f);
                onConfirm(inputAmount);
                return true;
            }
        });
        setNegativeButton("取消", null);
    }

    public void onConfirm(float inputAmount) {

    }

    private TextWatcher mAmountChangedListener = new TextWatcher() {

        private String lastInput = null;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // Skips text already handled, including the text this watcher writes itself.
            if ((input.equals(lastInput) == false)) {
                lastInput = input;
                float inputAmount = Util.parseFloat(input, 0f);
                int inputAmountInCent = Math.round(inputAmount * 100);
                // Example with minimum 50.00 and fee 120.00 (5000 and 12000 cents): typing 30
                // gives 3000 and disables confirm, 80 gives 8000 and enables it, 130 gives 13000
                // and is replaced by the full fee.
                boolean isInputAmountWithinRange = (mFeeMinAmountInCent <= inputAmountInCent) && (inputAmountInCent <= mFeeAmountInCent);
                boolean isLesserThanMinAmount = inputAmountInCent < mFeeMinAmountInCent;

                if (isInputAmountWithinRange) {
                    getPositiveButton().setEnabled(true);
                } else if (isLesserThanMinAmount) { // 低于最小缴费金额，确认按钮禁用
                    getPositiveButton().setEnabled(false);
                } else { // 高于最大缴费金额，恢复为最大缴费金额
                    s.clear();
                    s.append(Util.formatAmount(mFeeAmountInCent / 100f, 0));
                    lastInput = s.toString();
                }
            }
        }
    };
}
