package com.elrevan.axschool.apps.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import paychannel.PaidChannels;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {

    @After
    public void tearDown() {
        PaidChannels.setPaid(false);
    }

    private Intent payECardCharge(String amount) {
        PaymentInfo payment = new PaymentInfo();
        payment.pay_channel = PayChannel.UnionPay;
        payment.pay_info = "tn-0001";
        payment.channel_orderno = "order-0001";
        payment.trade_summary = "一卡通充值";
        payment.payment_amt = amount;
        payment.tips4payed = "充值将在1分钟内到账";
        return new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class)
                .putExtra("payment_info", payment)
                .putExtra("pay_for", PayFor.RechargeECard)
                .putExtra("amount", amount);
    }

    private PayResultActivity payAndShowResult(boolean paid, int expectedResultCode) {
        PaidChannels.setPaid(paid);
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, payECardCharge("50.00")).setup().get();
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.amount)).getText().toString());

        pay.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("UnionPay", PaidChannels.lastChannel());
        assertEquals("tn-0001", PaidChannels.lastPayInfo());
        assertEquals(expectedResultCode, shadowOf(pay).getResultCode());
        Intent shown = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(PayResultActivity.class, shown).setup().get();
    }

    @Test
    public void paidChargeShowsSuccess() {
        PayResultActivity result = payAndShowResult(true, Activity.RESULT_OK);
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals("充值将在1分钟内到账", ((TextView) result.findViewById(R.id.notice)).getText().toString());
    }

    @Test
    public void unpaidChargeShowsFailure() {
        PayResultActivity result = payAndShowResult(false, 4001);
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals("¥50.00", ((TextView) result.findViewById(R.id.amount)).getText().toString());
    }
}
