/*
 * Opens a UBSchoolFee account for a new student directly through BusinessService on the stub
 * server. The account is added to the signed-in user, as it is after opening one in the app. The
 * test then checks that UnbindedPaymentFragment lists that student's two fees. It also checks that
 * one fee goes through UnbindedPaymentFeeItemActivity to MyPayActivity with its whole amount as
 * the total.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.data.SchoolFee;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnbindedPaymentFragmentTest {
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

    /**
     * Builds one name/value pair of the account-opening form; the keys used below are "real_name"
     * and "id_card".
     */
    private static AccountInfoItem item(String name, String value) {
        AccountInfoItem item = new AccountInfoItem();
        item.name = name;
        item.value = value;
        return item;
    }

    /** A new student's fees, found by name and ID card number (the new-student account), reach the pay screen. */
    @Test
    public void newStudentFoundByNameAndNumberPaysAFee() throws Exception {
        // signIn takes no school, so the school code is set afterwards on the server's customer
        // record before the account is opened.
        FeeTests.signIn(state, "13800000003", null, null).schoolCode = "00101";
        ArrayList<AccountInfoItem> info = new ArrayList<>();
        info.add(item("real_name", "赵新生"));
        info.add(item("id_card", "110101201001015678"));
        // The call returns the response to the test directly. Its base request is built from the
        // app, after signIn has already set the session it relies on.
        BusinessService.OpenBusinessAccountResponse opened = new BusinessService().openBusinessAccount(
                new Executor<BusinessService.OpenBusinessAccountResponse>(BusinessService.OpenBusinessAccountResponse.class),
                new CustomerMessageFactory().createBaseRequest(App.app()), BusinessAccountType.UBSchoolFee, info);
        // Stores the new account on the user so that the fragment finds a UBSchoolFee account to
        // list fees for.
        AXFUser.getInstance().updateBusinessAccount(opened.account);

        FragmentActivity host = FeeTests.host(new UnbindedPaymentFragment());
        final ListView list = (ListView) host.findViewById(R.id.list_view);
        // The fees come from a background request; two are expected for this new student.
        FeeTests.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("新生学费", ((SchoolFee) list.getAdapter().getItem(0)).name);
        assertEquals("军训服装费", ((SchoolFee) list.getAdapter().getItem(1)).name);

        // Taps the second fee; the test then starts the item screen from the recorded intent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final UnbindedPaymentFeeItemActivity pay = FeeTests.start(UnbindedPaymentFeeItemActivity.class,
                shadowOf(host).getNextStartedActivity());
        // Shows the account number the server assigned when the account was opened.
        assertEquals("账号: N2024001", ((TextView) pay.findViewById(R.id.student_account_no)).getText().toString());
        // The whole fee is the total without any selection, unlike PayFeeItemActivity, where rows
        // must be chosen.
        assertEquals("￥180.00", ((TextView) pay.findViewById(R.id.total_amount)).getText().toString());

        pay.findViewById(R.id.btn_recharge).performClick();
        FeeTests.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("180.00", toPay.getStringExtra("amount"));
        // The amount extra and the order's payment_amt must agree, both with two decimals.
        assertEquals("180.00", ((PaymentInfo) toPay.getSerializableExtra("payment_info")).payment_amt);
    }
}
