/*
 * Opens the agreement screen and checks that its text view holds the agreement by its heading and
 * a phrase from the body. The text itself is the failure message.
 */
package com.elrevan.axschool.apps.axd;

import android.widget.TextView;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AxdAgreementActivityTest {

    /** The agreement text of the raw file shows. */
    @Test
    public void showsAgreementText() {
        AxdAgreementActivity a = Robolectric.buildActivity(AxdAgreementActivity.class).setup().get();
        String text = ((TextView) a.findViewById(R.id.agreement)).getText().toString();
        assertTrue(text, text.startsWith("安心借使用协议") && text.contains("银行卡号的后4位"));
    }
}
