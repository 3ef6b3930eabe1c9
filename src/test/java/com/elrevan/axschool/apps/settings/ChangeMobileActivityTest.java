/*
 * Changes the signed-in customer's mobile through ChangeMobileActivity on the stub server. The
 * test sends an SMS code to the new number and shows that a wrong code is refused with nothing
 * changed. It then enters the code the server recorded and checks that the screen finishes with
 * RESULT_OK and the new number. Both the server's customer record and the customer info stored on
 * the device must move to the new number. Each background step is waited for with MeTests.await
 * before the next check.
 */
package com.elrevan.axschool.apps.settings;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = TestServer.reset();
    }

    @Test
    public void newMobileVerifiedBySmsCodeReplacesTheOld() {
        // The customer exists on the server under the old number only.
        MeTests.signIn(state, "13900000021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeMobileActivity.class)
                .putExtra(ChangeMobileActivity.EXTRA_MOBILE, "13900000021");
        // EXTRA_MOBILE carries the current number, which the screen shows as the number being
        // replaced.
        ChangeMobileActivity activity = Robolectric.buildActivity(ChangeMobileActivity.class, intent).setup().get();
        assertEquals("13900000021", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());

        ((EditText) activity.findViewById(R.id.number)).setText("13900000022");
        activity.findViewById(R.id.btn_send_verify_code).performClick();
        // The server keys the code it sent by the new number; the toast confirms the screen saw
        // the reply.
        await(() -> state.smsCodes.containsKey("13900000022"));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // a wrong code is refused by the server and nothing changes
        ((EditText) activity.findViewById(R.id.verify_code)).setText("0000".equals(state.smsCodes.get("13900000022")) ? "1111" : "0000");
        activity.findViewById(R.id.btn_next_step).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must not create a record under the new number.
        assertNull(state.customer("13900000022"));

        ((EditText) activity.findViewById(R.id.verify_code)).setText(state.smsCodes.get("13900000022"));
        activity.findViewById(R.id.btn_next_step).performClick();
        // The screen finishes only after the server accepts the change.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000022", shadowOf(activity).getResultIntent().getStringExtra(ChangeMobileActivity.EXTRA_MOBILE));
        // The old record is gone, the new number is on the server record, and AXFUser's stored
        // info carries it too.
        assertNull(state.customer("13900000021"));
        assertEquals("13900000022", state.customer("13900000022").base.mobile);
        assertEquals("13900000022", AXFUser.getInstance().getCustomerInfo().base_info.mobile);
    }
}
