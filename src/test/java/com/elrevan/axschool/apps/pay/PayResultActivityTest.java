/*
 * Checks what the two payment result screens show from the extras they are started with: a failed
 * school-fee payment on PayResultActivity and a successful loan-funded e-card recharge on
 * AxdPayResultActivity. Each test builds the intent and runs the activity through setup(), so its
 * views are inflated and filled before anything is read. It then compares texts by view id through
 * the text helper.
 */
package com.elrevan.axschool.apps.pay;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.axschool.apps.axd.AxdPayResultActivity;
import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    /**
     * The cast means a view that is not a TextView fails with ClassCastException, and a missing id
     * fails with NullPointerException, so either fails the test.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void failedSchoolFeeShowsFailureWithoutTips() {
        // A pay_tips value is passed, yet the notice is expected to be "-", so a failed payment
        // hides its tip. The amount "12.5" is expected back with a yuan sign and two decimals.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("is_success", false)
                .putExtra("pay_amount", "12.5")
                .putExtra("pay_for", PayFor.SchoolFee)
                .putExtra("trade_summary", "2024学年学费")
                .putExtra("pay_tips", "已缴清")
                .putExtra("pay_type", PayType.UnionPay);
        // setup() runs create, start and resume and makes the activity visible, so the result
        // texts are already set when the assertions run.
        PayResultActivity a = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();

        assertEquals("缴费结果", text(a, R.id.title));
        assertEquals("缴费失败", text(a, R.id.result));
        assertEquals("¥12.50", text(a, R.id.amount));
        assertEquals("支付失败", text(a, R.id.status));
        assertEquals("-", text(a, R.id.notice));
        assertEquals("2024学年学费", text(a, R.id.type));
        assertEquals("中国银联", text(a, R.id.pay_type));
        assertEquals("完成", text(a, R.id.txt_right));
    }

    @Test
    public void loanChargeShowsSuccessAndRepayDate() {
        // The school-fee keys are joined by pay_for_ext and expire_date. The date is given as
        // eight digits (yyyyMMdd) and is expected back split into year, month and day inside the
        // sentence checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AxdPayResultActivity.class)
                .putExtra("is_success", true)
                .putExtra("pay_amount", "100")
                .putExtra("pay_tips", "已到账")
                .putExtra("pay_type", PayType.AnXinDai)
                .putExtra("pay_for_ext", PayForExt.AxdRechargeECard)
                .putExtra("expire_date", "20240131");
        AxdPayResultActivity a = Robolectric.buildActivity(AxdPayResultActivity.class, intent).setup().get();

        // The title differs from the school-fee result screen, so the same layout id holds a text
        // specific to each screen.
        assertEquals("交易详情", text(a, R.id.title));
        assertEquals("支付成功", text(a, R.id.result));
        assertEquals("已到账", text(a, R.id.notice));
        assertEquals("安心借", text(a, R.id.pay_type));
        assertEquals("本期2024年01月31日前(含当日)还款免服务费。", text(a, R.id.expire_date));
    }
}
