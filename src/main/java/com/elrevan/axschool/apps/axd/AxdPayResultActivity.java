/*
 * Extends the shared pay result screen with an optional line giving the repayment deadline taken
 * from an intent extra. It supplies its own content and action bar layouts through getLayoutID and
 * getActionBarID. onCreate formats the yyyyMMdd extra into the deadline sentence and hides the
 * line when the extra is missing or shorter than eight characters.
 */
package com.elrevan.axschool.apps.axd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.axschool.apps.pay.PayResultActivity;
import com.elrevan.sytalor.R;

public class AxdPayResultActivity extends PayResultActivity {
    /**
     * Intent extra key that callers use to pass the deadline string.
     */
    public static final String EXTRA_EXPIRE_DATE = "expire_date";

    private TextView mExpireDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String expireDate = intent.getStringExtra(EXTRA_EXPIRE_DATE);
        super.onCreate(savedInstanceState);
        setTitle("交易详情");

        mExpireDate = (TextView) findViewById(R.id.expire_date);
        // Only null and length are checked: "12345678" splits into 1234, 56 and 78, and any
        // characters after the eighth are ignored.
        boolean hasExpireDate = expireDate != null && expireDate.length() >= 8;
        mExpireDate.setVisibility(hasExpireDate ? View.VISIBLE : View.GONE);
        if (hasExpireDate) {
            // expire date is yyyyMMdd
            String date = String.format("本期%s年%s月%s日前(含当日)还款免服务费。",
                    expireDate.substring(0, 4),
                    expireDate.substring(4, 6),
                    expireDate.substring(6, 8)
            );
            mExpireDate.setText(date);
        }
    }

    /**
     * Only defers to the parent; nothing is added here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.axd_pay_result;
    }

    @Override
    public int getActionBarID() {
        return R.layout.payresult_action_bar;
    }

    @Override
    public String getViewName() {
        return "anxinjie_charge_result";
    }
}
