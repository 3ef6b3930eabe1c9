/*
 * Runs PaymentFragment for a customer bound to a student through a School account on the stub
 * server. The test waits for the fee list, opens one fee in PayFeeItemActivity, and pays part of
 * one sub-item plus all of another through to MyPayActivity. Clicks only record the intent under
 * Robolectric. The test therefore starts each next activity itself from that intent through
 * FeeTests.start, which also registers it for tearDown.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.data.SchoolFee;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    private State state;

    @After
    public void tearDown() {
        FeeTests.finish();
    }

    @Before
    public void setUp() throws Exception {
        state = TestServer.reset();
        FeeTests.reset();
    }

    /** The list shows the student's open items (the priority one first); two sub-items, one in part, go to the pay screen. */
    @Test
    public void boundStudentPaysTwoSubItemsOneInPart() throws Exception {
        FeeTests.signIn(state, "13800000001", BusinessAccountType.School, state.student("00101", "2015001"));
        FragmentActivity host = FeeTests.host(new PaymentFragment());
        final ListView list = (ListView) host.findViewById(R.id.list_view);
        // The list is filled by a background request; four open items are expected for this
        // student.
        FeeTests.waitUntil(() -> list.getAdapter().getCount() == 4);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((SchoolFee) list.getAdapter().getItem(i)).name);
        }
        // The whole order is asserted, so any change in sorting or filtering fails here.
        assertEquals("[课外活动费, 2024学年学费, 教材费, 住宿杂费]", names.toString());
        // getView with a null convertView inflates a standalone row. Row 1 is the tuition item,
        // shown as ￥3000.00.
        TextView amount = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.amount);
        assertEquals("￥3000.00", amount.getText().toString());

        // Passing position 3 and id 3 invokes the list's item-click listener as a tap on the
        // fourth row would.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        final PayFeeItemActivity pay = FeeTests.start(PayFeeItemActivity.class,
                shadowOf(host).getNextStartedActivity());
        assertEquals("姓名: 张小明", ((TextView) pay.findViewById(R.id.student_name)).getText().toString());
        LinearLayout subItems = (LinearLayout) pay.findViewById(R.id.sub_item_container);
        subItems.getChildAt(0).performClick();   // 住宿费 1200, splittable from 600
        subItems.getChildAt(2).performClick();   // 保险费 150
        ((EditText) subItems.getChildAt(0).findViewById(R.id.pay_amount_edit)).setText("700");
        assertEquals("￥850.00", ((TextView) pay.findViewById(R.id.total_amount)).getText().toString());

        // Recharge first creates the order on the server, so the started activity only appears
        // after the looper has run the reply.
        pay.findViewById(R.id.btn_recharge).performClick();
        FeeTests.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("850.00", toPay.getStringExtra("amount"));
        assertEquals(PayFor.SchoolFee, toPay.getSerializableExtra("pay_for"));
        PaymentInfo payment = (PaymentInfo) toPay.getSerializableExtra("payment_info");
        assertEquals("850.00", payment.payment_amt);
        // The server order's summary is the fee's name, not the names of the chosen sub-items.
        assertEquals("住宿杂费", state.orderOfChannel(payment.channel_orderno).summary);
    }
}
