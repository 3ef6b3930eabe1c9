/*
 * Opens ManageSchoolFeeActivity with a SchoolingFee already in its extras and no server behind it.
 * The test checks that the bound view fields show that fee and that the info button's click
 * handler shows a dialog with the fee's details text.
 */
package com.elrevan.axschool.apps.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import thrift.auto_gen.axinpay_school.SchoolingFee;

/**
 * The axschool family: ButterKnife 7.0.1 binds the screen's @Bind fields through its
 * $$ViewBinder and wires its @OnClick methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSchoolFeeActivityBindTest {

    @Test
    public void boundFieldsShowTheFeeAndOnClickOpensTheDetails() {
        SchoolingFee fee = new SchoolingFee();
        // Status 0 is expected to leave the pay button enabled, so this screen treats 0 as unpaid.
        fee.status = 0;
        fee.name = "张三";
        // The bare "5000" is expected on screen as a yuan amount with two decimals.
        fee.schooling_fee = "5000";
        fee.details = "学费 4000 元, 住宿费 1000 元";
        // As ManageSchoolFeeActivity.show() starts it once the fee has come.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageSchoolFeeActivity.class)
                .putExtra("SCHOOLING_FEE", fee);
        ManageSchoolFeeActivity activity = Robolectric.buildActivity(ManageSchoolFeeActivity.class, intent)
                .setup().get();

        // assertSame proves the field holds the very view found in the inflated layout, not merely
        // a view with equal content.
        assertSame(activity.findViewById(R.id.name), activity.mName);
        assertEquals("张三", activity.mName.getText().toString());
        assertEquals("¥5000.00", activity.mSchoolFee.getText().toString());
        assertTrue(activity.mBtnPay.isEnabled());

        activity.findViewById(R.id.btn_info).performClick();
        // getLatestDialog returns the last dialog shown in this test, so the check only passes if
        // the click itself created and showed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the details string unchanged, with no reformatting.
        assertEquals(fee.details, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
