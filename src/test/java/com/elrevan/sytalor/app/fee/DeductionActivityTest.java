/*
 * Checks that DeductionActivity lists only the deductions of the first fee's channel and returns
 * the ones chosen. It also checks that FeeActivity subtracts them from its total. A customer with
 * a fee account is placed in GlobalData, and the test waits for FeeActivity to fill its fee list.
 * It then opens DeductionActivity through the deduction button, ticks one row, confirms, and feeds
 * the result intent back to FeeActivity.
 */
package com.elrevan.sytalor.app.fee;

import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.fee.SubFee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Choosing deductions (DeductionActivity with DeductionAdapter), opened from
 * FeeActivity's deduction button with the fees the stand-in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductionActivityTest {

    @Test
    public void onlyTheChannelsDeductionsShowAndTheChosenOnesComeBack() throws Exception {
        signIn("13800000001");
        // The customer is built locally rather than fetched, giving FeeActivity a fee account with
        // a name and a student number.
        Customer customer = new Customer();
        customer.fee_account = new FeeAccount();
        customer.fee_account.name = "张小明";
        customer.fee_account.student_no = "2015001";
        GlobalData.get().setCustomer(customer);
        final FeeActivity fees = Robolectric.buildActivity(FeeActivity.class).setup().get();
        final LinearLayout groups = (LinearLayout) fees.findViewById(R.id.ll_fees);
        // Fee groups are added to ll_fees once the reply arrives, so a first child means the list
        // is loaded.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getChildCount() > 0;
            }
        });
        assertEquals("合计：350.00元", ((TextView) fees.findViewById(R.id.tv_total)).getText().toString());

        // the first fee's channel (tuition): the tuition, the books and the activities, not the dormitory's
        fees.findViewById(R.id.btn_deduction).performClick();
        Intent intent = shadowOf(fees).getNextStartedActivity();
        assertEquals(DeductionActivity.class.getName(), intent.getComponent().getClassName());
        DeductionActivity activity = Robolectric.buildActivity(DeductionActivity.class, intent).setup().get();
        ListRecyclerView list = (ListRecyclerView) activity.findViewById(R.id.recyclerview);
        // Idling the main looper lets the list bind and lay out its rows before any child is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, list.getAdapter().getItemCount());
        // The click goes to the row itself; the next idle lets the adapter rebind before the
        // checkbox state is read.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the chosen SubFee list serialized under the data extra; only the
        // clicked row comes back.
        List<SubFee> chosen = (List<SubFee>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("语文教材", chosen.get(0).title);

        // back on the fee screen, the total is less the chosen deduction
        shadowOf(fees).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("合计：230.00元", ((TextView) fees.findViewById(R.id.tv_total)).getText().toString());
    }
}
