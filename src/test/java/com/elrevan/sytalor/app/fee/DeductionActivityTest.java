package com.elrevan.sytalor.app.fee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.obtaza.modellib.thrift.fee.SubFee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 12, job 4: choosing deductions (DeductionActivity with DeductionAdapter), started as
 * FeeActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductionActivityTest {

    private static SubFee fee(String title, String amount, String channel) {
        SubFee fee = new SubFee();
        fee.title = title;
        fee.amount = amount;
        fee.business_channel = channel;
        return fee;
    }

    @Test
    public void onlyTheChannelsDeductionsShowAndTheChosenOnesComeBack() {
        ArrayList<SubFee> fees = new ArrayList<>();
        fees.add(fee("助学金", "500.00", "tuition"));
        fees.add(fee("住宿费", "800.00", "dorm"));
        fees.add(fee("奖学金", "300.00", "tuition"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeductionActivity.class);
        intent.putExtra(DeductionActivity.EXTRA_DEDUCTION_FEES, (Serializable) fees);
        intent.putExtra(DeductionActivity.EXTRA_BUSS_TYPE, "tuition");
        DeductionActivity activity = Robolectric.buildActivity(DeductionActivity.class, intent).setup().get();
        ListRecyclerView list = (ListRecyclerView) activity.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<SubFee> chosen = (List<SubFee>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("奖学金", chosen.get(0).title);
    }
}
