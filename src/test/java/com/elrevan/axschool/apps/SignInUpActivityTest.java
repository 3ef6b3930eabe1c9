/*
 * Drives sign-up end to end. The launcher's first button starts SignInUpActivity for a result, and
 * the test replays that same intent into a fresh activity. It checks mobile validation, then types
 * the SMS code that the server state recorded and confirms. Success is checked on the client
 * singletons (auto-login, school code, session id) and in the server's session map. Last, the
 * launcher is handed RESULT_OK, so it goes on to HomeActivity and finishes.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.IndexActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;
import com.elrevan.view.InputCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class SignInUpActivityTest {

    /**
     * From the launcher: an empty or short mobile is refused, the SMS code the server sent signs
     * the user up, and the launcher goes on to the home screen.
     */
    @Test
    public void signUpWithServersSmsCodeReachesHome() throws InterruptedException {
        // reset hands back a fresh shared state, so SMS codes and sessions left by other tests
        // cannot satisfy the waits below.
        State state = HomeTests.reset();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewGroup) index.findViewById(R.id.button_container)).getChildAt(0).performClick();
        // This intent is kept for receiveResult at the end, so the launcher sees the answer to the
        // request it actually made.
        Intent signInIntent = shadowOf(index).getNextStartedActivityForResult().intent;
        SignInUpActivity a = Robolectric.buildActivity(SignInUpActivity.class, signInIntent).setup().get();
        TextView mobile = (TextView) a.findViewById(R.id.mobile);
        View send = a.findViewById(R.id.btn_send_sms_code);

        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With seven digits the send button stays disabled; a click must neither open the code
        // container nor make the server issue a code.
        mobile.setText("1380000");
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.verify_sms_code_container).getVisibility());
        assertTrue(state.smsCodes.isEmpty());

        mobile.setText("13800000001");
        assertTrue(send.isEnabled());
        send.performClick();
        // The code request runs asynchronously, so await polls until the server state holds a code
        // keyed by this mobile.
        await(() -> state.smsCodes.containsKey("13800000001"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_sms_code_container).getVisibility());

        ((InputCodeView) a.findViewById(R.id.sms_code)).getEditText().setText(state.smsCodes.get("13800000001"));
        a.findViewById(R.id.btn_next_step).performClick();
        // Finishing is the activity's sign that sign-up completed; the result code and user data
        // are only checked after it.
        await(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(AXFUser.getInstance().isAutoLogin());
        assertEquals("00101", AXFUser.getInstance().getCustomerInfo().school_info.code);
        assertTrue(state.sessions.containsKey(Session.getInstance().getId()));

        shadowOf(index).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }
}
