package com.elrevan.axschool.apps.pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elrevan.axpay.PayActivity;

import thrift.auto_gen.axinpay_base_struct.PaymentInfo;

/**
 * The pay screen every purchase starts (extras payment_info, pay_for, amount). It pays as
 * PayActivity does and shows the answer on PayResultActivity.
 */
public class MyPayActivity extends PayActivity {

    private PayResultReceiver mPayResultReceiver = new PayResultReceiver() {
        @Override
        public void onPayResult(Context context, boolean success, PaymentInfo paymentInfo) {
            Intent intent = new Intent(MyPayActivity.this, PayResultActivity.class);
            intent.putExtra(PayResultActivity.EXTRA_IS_SUCCESS, success);
            intent.putExtra(PayResultActivity.EXTRA_PAY_AMOUNT, mAmount);
            intent.putExtra(PayResultActivity.EXTRA_PAY_FOR, mPayFor);
            intent.putExtra(PayResultActivity.EXTRA_TRADE_SUMMARY, paymentInfo.trade_summary);
            intent.putExtra(PayResultActivity.EXTRA_PAY_TIPS, paymentInfo.tips4payed);
            intent.putExtra(PayResultActivity.EXTRA_PAY_TYPE, PayType.valueOf(paymentInfo.pay_channel.name()));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLocalReceiver(mPayResultReceiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mPayResultReceiver);
    }
}
