/*
 * Tests the pay screen opened after a canteen code is scanned. The test calls the school service
 * directly, as a scan would, to get the code's student and then that student's scan-pay order.
 * Both go into the screen's intent extras. It checks the shown name, account, total and first
 * item. Pressing pay must start the pay screen with the right purpose, amount and transaction.
 * Once an OK result comes back, the screen must go home and refuse a second payment.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.QRCodeInfo;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

@RunWith(RobolectricTestRunner.class)
public class ScanPayActivityTest {

    @Test
    public void showsTheScannedOrderAndPaysItOnThePayScreen() throws Throwable {
        State state = TestServer.reset();
        CardTests.signIn(state, "13800000002", "2015002");
        // what the scan of the canteen's code brought back: the code's student, then his order
        QRCodeInfo code = new SchoolService().getQrcodeInfo(
                new Executor<>(SchoolService.GetQrcodeInfoResponse.class),
                new CustomerMessageFactory().createBaseRequest(RuntimeEnvironment.getApplication()),
                "PCANTEEN1", "00101").info;
        // The order is requested with the code's own school and account, so the screen shows the
        // server's order for that student.
        SchoolService.ScanPayResponse scanned = new SchoolService().scanPay(
                new Executor<>(SchoolService.ScanPayResponse.class),
                new CustomerMessageFactory().createBaseRequest(RuntimeEnvironment.getApplication()),
                code.school_code, code.account_no, "PCANTEEN1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPayActivity.class)
                .putExtra("pay_info", scanned.info)
                .putExtra("qr_info", new QRCodeExt(code, "PCANTEEN1"));
        ScanPayActivity pay = Robolectric.buildActivity(ScanPayActivity.class, intent).setup().get();

        View page = pay.findViewById(android.R.id.content);
        assertEquals("姓名: 李小红", text(page, R.id.name));
        assertEquals("账号: 2015002", text(page, R.id.id));
        // The screen shows the total without trailing zeros, while the payment below carries it as
        // "15.50" with two decimals.
        assertEquals("总计: ￥15.5", text(page, R.id.amount));
        ListView items = pay.findViewById(R.id.list);
        assertEquals("套餐A", text(items.getAdapter().getView(0, null, items), R.id.title));

        pay.onBtnPayClick(null);
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PayFor.ScanPay, started.getSerializableExtra("pay_for"));
        PaymentInfo payment = (PaymentInfo) started.getSerializableExtra("payment_info");
        assertEquals("15.50", payment.payment_amt);
        // The server's transaction number travels as pay_info, tying the payment to the scanned
        // order.
        assertEquals(scanned.info.transaction_no, payment.pay_info);

        // paid: back home, and the order is not paid twice
        shadowOf(pay).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        pay.onBtnPayClick(null);
        assertEquals("已经支付", ShadowToast.getTextOfLatestToast());
        // The second press only shows a toast; no new pay screen is queued.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
