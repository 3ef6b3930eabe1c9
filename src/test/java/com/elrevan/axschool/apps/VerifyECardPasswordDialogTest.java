/*
 * Checks the e-card password dialog against the test server. Each test starts from a reset state
 * and a fresh card, signed in with the account whose card needs a password. The dialog is shown as
 * an anonymous subclass whose onVerifySuccess only sets a flag. The password is typed into the
 * field before the positive button is clicked. tearDown forgets the card, so the ECard singleton
 * does not carry over into the next test.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.elrevan.types.ECard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_school.ECardStatus;

@RunWith(RobolectricTestRunner.class)
public class VerifyECardPasswordDialogTest {
    /**
     * Set only from onVerifySuccess; tests await it because verification finishes off the click's
     * own call.
     */
    private boolean verified;
    private VerifyECardPasswordDialog dialog;

    @Before
    public void setUp() {
        State state = TestServer.reset();
        CardTests.freshCard();
        // 李小红's card needs its password (654321) before it can be used
        CardTests.signIn(state, "13800000002", "2015002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new VerifyECardPasswordDialog(activity) {
            @Override
            public void onVerifySuccess() {
                verified = true;
            }
        };
        dialog.show();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    /**
     * Text goes in before the click, because the positive button is disabled while the field is
     * empty, as the wrong-password test asserts first.
     */
    private void verify(String password) {
        ((TextView) dialog.findViewById(R.id.ecard_password)).setText(password);
        dialog.getPositiveButton().performClick();
    }

    @Test
    public void theRightPasswordUnlocksTheCard() {
        verify("654321");
        await(() -> verified);
        assertEquals(ECardStatus.OK, ECard.getInstance().getStatus());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAskedAgain() {
        assertFalse(dialog.getPositiveButton().isEnabled());
        verify("000000");
        await(() -> dialog.isShowing() && "饭卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verified);
        // A refusal clears the typed password and leaves the card info unloaded, so the dialog is
        // ready for another try.
        assertEquals("", ((TextView) dialog.findViewById(R.id.ecard_password)).getText().toString());
        assertTrue(ECard.getInstance().getECardInfo() == null);
    }
}
