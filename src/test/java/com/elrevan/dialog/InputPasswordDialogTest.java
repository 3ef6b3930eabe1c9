/*
 * Checks that the password dialog refuses an empty input, staying open with a toast and not
 * calling onConfirm, and that a non-empty input is passed to onConfirm and closes the dialog.
 */
package com.elrevan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputPasswordDialogTest {

    @Test
    public void emptyPasswordKeepsTheDialogAndAPasswordClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous subclass write the input; null means onConfirm
        // was never called.
        final String[] confirmed = new String[1];
        InputPasswordDialog dialog = new InputPasswordDialog(activity) {
            @Override
            public void onConfirm(String input) {
                confirmed[0] = input;
            }
        };
        dialog.show();

        // Pressed before any text has been entered.
        dialog.getPositiveButton().performClick();
        assertTrue(dialog.isShowing());
        assertNull(confirmed[0]);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edit_text)).setText("123456");
        dialog.getPositiveButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("123456", confirmed[0]);
    }
}
