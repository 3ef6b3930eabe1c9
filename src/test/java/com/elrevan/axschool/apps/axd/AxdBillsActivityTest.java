/*
 * Tests the loan-bill list against the test server state. setUp resets the state, makes AsyncTasks
 * run inline, creates a customer and gives the client a live session for it. Each test binds a
 * school account and adds bills before open builds the activity and idles the main looper, so the
 * loaded list is drawn. Rows come straight from the list adapter, and text reads a TextView by id
 * from any view.
 */
package com.elrevan.axschool.apps.axd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_axindai.Bill;
import thrift.auto_gen.axinpay_axindai.BillStatus;
import thrift.auto_gen.axinpay_axindai.BillType;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AxdBillsActivityTest {
    private State state;
    private State.Customer customer;

    @Before
    public void setUp() {
        state = TestServer.reset();
        // Runnable::run makes AsyncTask work run on the calling thread, so one idle of the main
        // looper is enough to see results without polling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        customer = state.newCustomer("13800000001", App.app().uuid());
        User.getInstance().setLoginUserName(customer.mobile);
        Session.getInstance().setId(state.newSession(customer));
        Session.getInstance().setState(Session.State.OK);
    }

    /**
     * Gift bills come already paid with 0.00 to pay; the others are unpaid for their full amount.
     * Dates are yyyyMMddHHmmss, and the far expiry keeps the bill from being overdue.
     */
    private static Bill bill(String no, BillType type, String amt) {
        Bill b = new Bill();
        b.no = no;
        b.type = type;
        b.status = type == BillType.Gift ? BillStatus.Payed : BillStatus.NotPayed;
        b.amt = amt;
        b.pay_amt = type == BillType.Gift ? "0.00" : amt;
        b.date = "20260101120000";
        b.expire_date = "20990131120000";
        return b;
    }

    private AxdBillsActivity open() {
        AxdBillsActivity a = Robolectric.buildActivity(AxdBillsActivity.class).setup().get();
        // Runs the handlers posted when loading finished, which fill the list.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The adapter builds a fresh view for the position, so rows can be read without the ListView
     * laying out its children.
     */
    private static View row(AxdBillsActivity a, int position) {
        ListView list = (ListView) a.findViewById(com.elrevan.axpay.R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The loan bills are listed; repaying one reaches the pay screen and shows it in process. */
    @Test
    public void billsListAndRepay() {
        // The total is 100.00: only the unpaid ECard bill counts, while the 10.00 gift is already
        // paid and sits at row 1.
        customer.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        customer.bills.add(bill("B1", BillType.ECard, "100.00"));
        customer.bills.add(bill("B2", BillType.Gift, "10.00"));
        AxdBillsActivity a = open();

        assertEquals("请在免息期内还款", text(a.getWindow().getDecorView(), R.id.repay_notice));
        assertEquals("还款总金额: 100.00 元", text(a.getWindow().getDecorView(), R.id.total_amount));
        assertEquals("红包10元", text(row(a, 1), R.id.name));
        View bill = row(a, 0);
        assertEquals("还款金额: 100.00", text(bill, R.id.pay_amount));
        assertEquals("立即还款", text(bill, R.id.btn_pay));

        // Repaying already sets the server's bill to Processing; the pay screen gets the amount
        // and PayFor.PayAXinDaiBill.
        bill.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.00", pay.getStringExtra("amount"));
        assertEquals(PayFor.PayAXinDaiBill, pay.getSerializableExtra("pay_for"));
        assertEquals(BillStatus.Processing, customer.bills.get(0).status);

        // Once RESULT_OK comes back, the row is redrawn in its in-process state with the button
        // disabled.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        bill = row(a, 0);
        assertEquals("处理中", text(bill, R.id.btn_pay));
        assertFalse(bill.findViewById(R.id.btn_pay).isEnabled());
    }

    /** No bills: the empty view says so; no credit line: it shows the server's reason. */
    @Test
    public void emptyViewTellsNoBillsOrTheRefusal() {
        customer.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        AxdBillsActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals("这里空荡荡~", text(a.getWindow().getDecorView(), R.id.empty_msg));
        assertFalse(a.findViewById(R.id.btn_pay_all).isEnabled());

        // With no school account bound, the server's refusal reason replaces the empty message;
        // open builds a second activity to load again.
        customer.accounts.clear();
        a = open();
        assertEquals("未绑定学生账号", text(a.getWindow().getDecorView(), R.id.empty_msg));
    }

    /** An unpaid bill past its due date tells how many days it is overdue. */
    @Test
    public void overdueBillShowsDaysOverdue() {
        customer.accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        Bill b = bill("B1", BillType.ECard, "100.00");
        // The expiry is set three days before now, so the row reports 3 days overdue whatever day
        // the test runs.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, -3);
        b.expire_date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(due.getTime());
        customer.bills.add(b);
        AxdBillsActivity a = open();
        assertEquals("逾期3天", text(row(a, 0), R.id.left_days));
    }
}
