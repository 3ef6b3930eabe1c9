/*
 * Drives TdtcPaymentFragment on the stub server, where a customer with no business account looks a
 * student up by name and student number. A found student's items are listed and chosen items go to
 * TdtcPayDetailActivity. Its submit opens a bank popup filled from the server, and going on from
 * there starts MyPayActivity for a TdtcFee payment. A name that does not match the number gets a
 * toast and leaves the form in place. setUp signs in the same account-less customer for every
 * test.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TdtcPaymentFragmentTest {
    private State state;

    @After
    public void tearDown() {
        FeeTests.finish();
    }

    @Before
    public void setUp() throws Exception {
        state = TestServer.reset();
        FeeTests.reset();
        // Null type and student put no account on the customer, so the lookup depends only on what
        // is typed into the form.
        FeeTests.signIn(state, "13800000001", null, null);
    }

    /**
     * Hosts a fresh fragment, fills in the form and submits it. It returns as soon as submit is
     * clicked, so each caller waits for its own outcome: the list or a toast.
     */
    private FragmentActivity enter(String name, String studentNo) throws Exception {
        FragmentActivity host = FeeTests.host(new TdtcPaymentFragment());
        // The form is not necessarily present right after commitNow, so main-looper tasks run
        // until its submit button exists.
        FeeTests.waitUntil(() -> host.findViewById(R.id.submit_btn) != null);
        ((EditText) host.findViewById(R.id.name)).setText(name);
        ((EditText) host.findViewById(R.id.id)).setText(studentNo);
        host.findViewById(R.id.submit_btn).performClick();
        return host;
    }

    /**
     * Found by name and number: the tuition items list; both are paid from the payment notice
     * screen, over the trade limit (5000) after picking a bank whose limit allows it.
     */
    @Test
    public void studentFoundByNameAndNumberPaysOverTheLimitWithABank() throws Exception {
        final FragmentActivity host = enter("张小明", "2015001");
        // list_view only exists once the lookup succeeds, so it is null-checked before the count.
        // Three rows are expected: row 0 carries the student's name and rows 1 and 2 are items.
        FeeTests.waitUntil(() -> host.findViewById(R.id.list_view) != null
                && ((ListView) host.findViewById(R.id.list_view)).getAdapter().getCount() == 3);
        ListView list = (ListView) host.findViewById(R.id.list_view);
        assertEquals("张小明", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name_value)).getText().toString());
        assertEquals("住宿费", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.name)).getText().toString());
        // The two checkbox clicks act on rows the adapter builds, choosing both item rows before
        // commit.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox).performClick();
        host.findViewById(R.id.commit_button).performClick();

        // commit only records the intent; the test starts the detail screen from it.
        final TdtcPayDetailActivity detail = FeeTests.start(TdtcPayDetailActivity.class,
                shadowOf(host).getNextStartedActivity());
        // The account field shows an 18-digit number from the server record, not the student
        // number typed into the form.
        assertEquals("110101200501011234", ((TextView) detail.findViewById(R.id.account)).getText().toString());
        assertEquals("高二3班", ((TextView) detail.findViewById(R.id.clazz)).getText().toString());
        // The detail total is shown as "6200.0" with one decimal, while the order below carries
        // "6200.00".
        assertEquals("6200.0", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());

        detail.findViewById(R.id.submit_btn).performClick();
        // The bank choice appears in a popup window, found through the application's shadow rather
        // than the activity's views.
        View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's list fills after the bank request returns; getChildCount counts laid-out
        // rows, four here.
        FeeTests.waitUntil(() -> ((RecyclerView) popup.findViewById(R.id.recyclerview)).getChildCount() == 4);
        RecyclerView banks = (RecyclerView) popup.findViewById(R.id.recyclerview);
        banks.getChildAt(0).performClick();   // 中国工商银行, 50000 a payment
        // Picking a row copies its bank name into the popup's header view.
        assertEquals("中国工商银行", ((TextView) popup.findViewById(R.id.tv_bank_name)).getText().toString());
        popup.findViewById(R.id.btn_go_pay).performClick();
        FeeTests.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), toPay.getComponent().getClassName());
        // TdtcFee marks this payment apart from the school-fee flow that PaymentFragment uses.
        assertEquals(PayFor.TdtcFee, toPay.getSerializableExtra("pay_for"));
        assertEquals("6200.00", ((PaymentInfo) toPay.getSerializableExtra("payment_info")).payment_amt);
    }

    /** A fee in the millions with cents is shown, capped, sent and paid to the cent. */
    @Test
    public void feeInTheMillionsWithCentsIsPaidExactly() throws Exception {
        // Sets JYYE in the server record's first DETAIL entry to an amount in the millions with
        // cents. A float, with about seven significant digits, could not hold those cents.
        state.student("00101", "2015001").tdtc.getAsJsonArray("DETAIL").get(0).getAsJsonObject()
                .addProperty("JYYE", "1234567.89");
        final FragmentActivity host = enter("张小明", "2015001");
        FeeTests.waitUntil(() -> host.findViewById(R.id.list_view) != null
                && ((ListView) host.findViewById(R.id.list_view)).getAdapter().getCount() == 3);
        ListView list = (ListView) host.findViewById(R.id.list_view);
        // Only one item is chosen, so the total must equal that item's amount.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        host.findViewById(R.id.commit_button).performClick();

        final TdtcPayDetailActivity detail = FeeTests.start(TdtcPayDetailActivity.class,
                shadowOf(host).getNextStartedActivity());
        EditText amount = detail.findViewById(R.id.item_amount_edit);
        // 1234567.9 is above the amount due, so the field is clamped back to 1234567.89 exactly,
        // and the total follows to the cent.
        amount.setText("1234567.9");
        assertEquals("1234567.89", amount.getText().toString());
        assertEquals("1234567.89", ((TextView) detail.findViewById(R.id.total_amount)).getText().toString());

        detail.findViewById(R.id.submit_btn).performClick();
        View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        FeeTests.waitUntil(() -> ((RecyclerView) popup.findViewById(R.id.recyclerview)).getChildCount() == 4);
        ((RecyclerView) popup.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        popup.findViewById(R.id.btn_go_pay).performClick();
        FeeTests.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        // The order must carry the same cents, so no rounding happens anywhere between the screen
        // and the request.
        assertEquals("1234567.89", ((PaymentInfo) toPay.getSerializableExtra("payment_info")).payment_amt);
    }

    /** The school's record under that number names another student: refused, the form stays. */
    @Test
    public void nameNotMatchingTheNumberIsRefused() throws Exception {
        // The name does not match the server's record for that student number.
        final FragmentActivity host = enter("张小红", "2015001");
        // There is no list to wait for on refusal, so the wait is for any toast to appear.
        FeeTests.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取学生信息失败", ShadowToast.getTextOfLatestToast());
        // The form's button is still there and no list was built, so the screen stayed on the
        // form.
        assertNotNull(host.findViewById(R.id.submit_btn));
        assertEquals(null, host.findViewById(R.id.list_view));
    }
}
