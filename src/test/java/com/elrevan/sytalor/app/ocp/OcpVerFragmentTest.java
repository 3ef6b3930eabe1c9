/*
 * Signs in through BizScreens, shows the home tab, taps its QR-pay entry and builds
 * BusinessAuthActivity from the intent it starts. fill types the name, student number and ID
 * number, and waitForDialog waits until the newest dialog is of the requested type. The first test
 * goes through choosing a customer type and verifying, ends with RESULT_OK, and checks what the
 * server stored. The second test checks a mismatch error, then replaces the session with an
 * unknown one and expects the home tab's activity to start the relogin action.
 */
package com.elrevan.sytalor.app.ocp;

import static com.elrevan.sytalor.app.home.BizScreens.showHome;
import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.home.HomeFragment;
import com.elrevan.sytalor.app.home.business.BusinessAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.sytalor.SytalorData;
import stubserver.sytalor.SytalorServer;

/**
 * Opening the QR-pay account (OcpVerFragment in BusinessAuthActivity, as the
 * home tab starts it) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OcpVerFragmentTest {

    /**
     * Kept in a field so the second test can watch the activity hosting the home tab after the
     * check screen closes.
     */
    private HomeFragment home;

    private BusinessAuthActivity openQrPayCheck() throws Exception {
        home = showHome();
        ((View) viewWithText(home.getView(), "扫码付").getParent()).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(BusinessAuthActivity.class, intent).setup().get();
    }

    private static void fill(Activity a, String name, String studentNo, String idCard) {
        ((EditText) a.findViewById(R.id.ed_name)).setText(name);
        ((EditText) a.findViewById(R.id.ed_stu_no)).setText(studentNo);
        ((EditText) a.findViewById(R.id.ed_id)).setText(idCard);
    }

    /**
     * The type dialog and the verify dialog appear in turn. Until the newer one shows,
     * getLatestDialog still returns the older one, so the wait matches on type.
     */
    private static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aKnownStudentOpensQrPayOnceHisCustomerTypeIsChosen() throws Exception {
        State.Customer c = signIn("13900000021");
        final BusinessAuthActivity auth = openQrPayCheck();

        auth.findViewById(R.id.next).performClick();
        // With every field empty, the name is checked first, and the toast is "请输入姓名".
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // 李小红 has no customer type on record: the server asks for one
        fill(auth, "李小红", "2015002", "110101200502022345");
        // The third field's label is "身份证号" (ID card number), which matches the 18-digit ID number
        // typed.
        assertEquals("身份证号", ((TextView) auth.findViewById(R.id.tv_info)).getText().toString());
        auth.findViewById(R.id.next).performClick();
        Dialog types = waitForDialog(OcpUserTypeDialog.class);
        RecyclerView list = (RecyclerView) types.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        viewWithText(list, "教职工").performClick();
        Dialog verify = waitForDialog(OcpVerifyDialog.class);
        verify.findViewById(R.id.next).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The global QR-pay account turns "OK", and the server account keeps the student number as
        // account_no and the ID number as the credential.
        assertEquals("OK", GlobalData.get().getAxfQRPayAccount().status);
        SytalorData.Account account = SytalorServer.current().data().account(c);
        assertEquals("2015002", account.ocpStudent.account_no);
        assertEquals("2", account.ocpCustomerType);
        assertEquals("110101200502022345", account.ocpCredentialNo);
    }

    @Test
    public void aStudentItDoesNotKnowIsRefusedAndARefusedSessionSignsInAgain() throws Exception {
        signIn("13900000022");
        final BusinessAuthActivity auth = openQrPayCheck();

        fill(auth, "王五", "2099999", "110101200001010000");
        auth.findViewById(R.id.next).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal shows up as the lostView2 panel becoming visible, not as the screen
                // finishing.
                return auth.findViewById(R.id.lostView2).getVisibility() == View.VISIBLE;
            }
        });
        // The message carries the server's code AS0116 in brackets. The screen stays open and no
        // account is set.
        assertEquals("身份信息不匹配(AS0116)", ((TextView) auth.findViewById(R.id.text)).getText().toString());
        assertFalse(auth.isFinishing());
        assertEquals(null, GlobalData.get().getAxfQRPayAccount().account);

        // the session ends on the server: the check closes and home opens the sign-in
        App.mSession.setSession("expired");
        auth.findViewById(R.id.next3).performClick();
        auth.findViewById(R.id.next).performClick();
        // The relogin intent is started from the home tab's activity, not from the check screen,
        // so that activity's shadow is polled.
        final ShadowActivity homeHost = shadowOf(home.getActivity());
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = homeHost.getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertTrue(auth.isFinishing());
        assertEquals("com.elrevan.action.relogin", next[0].getAction());
    }
}
