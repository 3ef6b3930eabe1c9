package com.elrevan.axpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.tasks.NotifyPaySuccessTask;

import net.jalvaria.util.Util;

import paychannel.PayChannels;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;

/**
 * The pay screen. It shows the payment the server made for the channel the user chose (extras
 * payment_info, pay_for and amount), hands it to that channel on a tap, tells the server of a paid
 * order and reports the answer: RESULT_OK when paid, RESULT_FAILED when not, RESULT_CANCELED when
 * the user leaves. The answer is also broadcast locally (ACTION_PAY_RESULT) with pay_success and
 * payment_info.
 */
public class PayActivity extends AXActionBarActivity {
    public static final String EXTRA_PAYMENT_INFO = "payment_info";
    public static final String EXTRA_PAY_FOR = "pay_for";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_PAY_SUCCESS = "pay_success";

    public static final String ACTION_PAY_RESULT = "com.elrevan.axpay.action.pay_result";

    /**
     * Result of a payment the channel did not complete; the callers check for 4001.
     */
    public static final int RESULT_FAILED = 4001;

    protected PaymentInfo mPaymentInfo;
    protected PayFor mPayFor;
    protected String mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPaymentInfo = (PaymentInfo) getIntent().getSerializableExtra(EXTRA_PAYMENT_INFO);
        mPayFor = (PayFor) getIntent().getSerializableExtra(EXTRA_PAY_FOR);
        mAmount = getIntent().getStringExtra(EXTRA_AMOUNT);
        // Not every caller sends the amount; the payment itself holds it too.
        if (mAmount == null) {
            mAmount = mPaymentInfo.payment_amt;
        }

        setTitle("支付");
        setContentView(R.layout.pay_activity);
        ((TextView) findViewById(R.id.trade_summary)).setText(mPaymentInfo.trade_summary);
        ((TextView) findViewById(R.id.amount)).setText(String.format("¥%s", Util.formatAmount(mAmount, 2)));
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnPayClick(v);
            }
        });
    }

    public void onBtnPayClick(View v) {
        boolean success = PayChannels.pay(mPaymentInfo.pay_channel.name(), mPaymentInfo.pay_info);
        if (success) {
            new NotifyPaySuccessTask(this).execute(mPaymentInfo.channel_orderno, mPayFor);
        }

        Intent result = new Intent(ACTION_PAY_RESULT);
        result.putExtra(EXTRA_PAY_SUCCESS, success);
        result.putExtra(EXTRA_PAYMENT_INFO, mPaymentInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);

        setResult(success ? RESULT_OK : RESULT_FAILED, result);
        finish();
    }

    @Override
    public String getViewName() {
        return "pay";
    }
}
