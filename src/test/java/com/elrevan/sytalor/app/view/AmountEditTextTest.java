package com.elrevan.sytalor.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmountEditTextTest {

    /** An amount of a thousand or more is grouped with commas and still counts as an amount. */
    @Test
    public void groupedAmountIsAnAmount() {
        AmountEditText edit = new AmountEditText(Robolectric.setupActivity(Activity.class));
        edit.setText("1234.5");
        assertEquals("1,234.5", edit.getText().toString());
        assertTrue(edit.isAmount());
    }
}
