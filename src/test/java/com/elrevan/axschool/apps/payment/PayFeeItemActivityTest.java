/*
 * Exercises PayFeeItemActivity's sub-item rules on a fee built locally, with no server: one item
 * of 1200 that can be split, and one of 150 that cannot. Paying with nothing selected only shows a
 * toast. A partial amount typed into the split row is clamped to between 600 and 1200 and drives
 * the total. Clicking a row again takes it out of the total. A group of the single type keeps only
 * one row selected.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.axschool.App;
import com.elrevan.axschool.data.SchoolFee;
import com.elrevan.axschool.data.SchoolFeeExt;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import thrift.auto_gen.axinpay_school.SchoolFeeGroupType;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFeeItemActivityTest {

    /**
     * The id doubles as the display name, and every item gets the same split minimum of 600.00.
     * The result is wrapped in SchoolFeeExt, the type the fee's list holds.
     */
    private static SchoolFeeExt ext(String id, String amount, boolean splitAble) {
        SchoolFeeItemExt e = new SchoolFeeItemExt();
        e.id = id;
        e.name = id;
        e.amount = amount;
        e.split_able = splitAble;
        e.split_min_amount = "600.00";
        return new SchoolFeeExt(e);
    }

    /** Nothing checked is refused; a partial amount is kept between the minimum and the amount due; a single group pays one. */
    @After
    public void tearDown() {
        // Destroys the two activities the test starts, so their receivers outlive neither this
        // test nor the next.
        FeeTests.finish();
    }

    @Test
    public void subItemRules() {
        SchoolFee fee = new SchoolFee();
        fee.id = "F";
        fee.name = "住宿杂费";
        fee.group_type = SchoolFeeGroupType.normal;
        List<SchoolFeeExt> exts = new ArrayList<>();
        // Row 0: due 1200 and splittable; row 1: due 150, paid whole only.
        exts.add(ext("a", "1200.00", true));
        exts.add(ext("b", "150.00", false));
        fee.setExtList(exts);
        PayFeeItemActivity pay = FeeTests.start(PayFeeItemActivity.class,
                new Intent(App.app(), PayFeeItemActivity.class).putExtra("fee_item", fee));
        TextView total = (TextView) pay.findViewById(R.id.total_amount);
        LinearLayout rows = (LinearLayout) pay.findViewById(R.id.sub_item_container);

        // With no row selected, the click must show the toast and start no activity.
        pay.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择缴费项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Selecting row 0 makes its amount field apply to the total.
        rows.getChildAt(0).performClick();
        EditText part = (EditText) rows.getChildAt(0).findViewById(R.id.pay_amount_edit);
        // 100 is under the 600 minimum, so the field is rewritten to 600 and the total becomes
        // ￥600.00. This screen uses the full-width yuan sign.
        part.setText("100");
        assertEquals("600", part.getText().toString());
        assertEquals("￥600.00", total.getText().toString());
        // the same rejected text typed again is clamped again
        part.setText("100");
        assertEquals("600", part.getText().toString());
        assertEquals("￥600.00", total.getText().toString());
        // 5000 is over the 1200 due, so the field is clamped down to 1200.
        part.setText("5000");
        assertEquals("1200", part.getText().toString());
        part.setText("5000");
        assertEquals("1200", part.getText().toString());
        // Adding row 1 gives 1200 + 150 = 1350; clicking it again removes it and returns the total
        // to 1200.
        rows.getChildAt(1).performClick();
        assertEquals("￥1350.00", total.getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("￥1200.00", total.getText().toString());

        // The same fee object is reused with the single group type and opened in a second
        // activity, while the first activity stays alive until tearDown.
        fee.group_type = SchoolFeeGroupType.single;
        pay = FeeTests.start(PayFeeItemActivity.class,
                new Intent(App.app(), PayFeeItemActivity.class).putExtra("fee_item", fee));
        rows = (LinearLayout) pay.findViewById(R.id.sub_item_container);
        // After row 0 and then row 1 are clicked, only row 1 counts, so the total is 150, not
        // 1350.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertEquals("￥150.00", ((TextView) pay.findViewById(R.id.total_amount)).getText().toString());
    }
}
