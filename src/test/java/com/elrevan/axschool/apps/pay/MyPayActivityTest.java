package com.elrevan.axschool.apps.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.sytalor.R;
import com.elrevan.types.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paychannel.PaidChannels;
import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.OrderInfo;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.orderStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {
    private State state;
    private State.Student student;

    @Before
    public void setUp() {
        state = TestServer.reset();
        State.Customer c = state.newCustomer("13800000001", AXApplication.app().uuid());
        student = state.student("10001", "2015001");
        c.accounts.put(BusinessAccountType.School, student);
        User.getInstance().setLoginUserName(c.mobile);
        Session.getInstance().setId(state.newSession(c));
        Session.getInstance().setState(Session.State.OK);
    }

    @After
    public void tearDown() {
        PaidChannels.setPaid(false);
    }

    /** Charges the e-card by 50 as the card page does and pays the payment the server made. */
    private PayResultActivity chargeAndPay(boolean paid, int expectedResultCode) throws Exception {
        SchoolService.ChargeEcardResponse charge = new SchoolService().chargeEcard(
                new Executor<SchoolService.ChargeEcardResponse>(SchoolService.ChargeEcardResponse.class),
                new CustomerMessageFactory().createBaseRequest(RuntimeEnvironment.getApplication()),
                "50.00", PayChannel.UnionPay);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class)
                .putExtra("payment_info", charge.payment)
                .putExtra("pay_for", PayFor.RechargeECard)
                .putExtra("amount", "50.00");
        PaidChannels.setPaid(paid);
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.amount)).getText().toString());

        pay.findViewById(R.id.btn_pay).performClick();
        OrderInfo order = state.orderOfChannel(charge.payment.channel_orderno).info;
        for (int i = 0; i < 100 && paid && order.status != orderStatus.paied; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("UnionPay", PaidChannels.lastChannel());
        assertEquals(charge.payment.pay_info, PaidChannels.lastPayInfo());
        assertEquals(paid ? orderStatus.paied : orderStatus.unknown, order.status);
        assertEquals(expectedResultCode, shadowOf(pay).getResultCode());
        Intent shown = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(PayResultActivity.class, shown).setup().get();
    }

    @Test
    public void paidChargeTellsServerAndShowsSuccess() throws Exception {
        PayResultActivity result = chargeAndPay(true, Activity.RESULT_OK);
        assertEquals(175, student.ecard.balance);
        assertEquals("充值成功", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals("中国银联", ((TextView) result.findViewById(R.id.pay_type)).getText().toString());
    }

    @Test
    public void unpaidChargeShowsFailure() throws Exception {
        PayResultActivity result = chargeAndPay(false, 4001);
        assertEquals(125, student.ecard.balance);
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals("¥50.00", ((TextView) result.findViewById(R.id.amount)).getText().toString());
    }
}
