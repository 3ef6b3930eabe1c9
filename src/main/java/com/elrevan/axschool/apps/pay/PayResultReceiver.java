/*
 * Turns a payment-result broadcast into a call to onPayResult, which subclasses implement.
 */
package com.elrevan.axschool.apps.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import thrift.auto_gen.axinpay_base_struct.PaymentInfo;

public abstract class PayResultReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "pay_success" extra counts as failure, and paymentInfo is null when
        // "payment_info" is absent.
        boolean success = intent.getBooleanExtra("pay_success", false);
        PaymentInfo paymentInfo = (PaymentInfo) intent.getSerializableExtra("payment_info");
        onPayResult(context, success, paymentInfo);
    }

    public abstract void onPayResult(Context context, boolean success, PaymentInfo paymentInfo);
}
