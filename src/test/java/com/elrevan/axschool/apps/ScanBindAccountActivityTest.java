/*
 * Tests the screen reached after a signed-out user scans a student's binding code. setUp resets
 * the server and builds the screen with the scanned code info in its intent. The first test asks
 * for an SMS code for a new number and reads that code from the server's record. It then enters
 * the code and expects a finished screen with RESULT_OK. It also expects the student bound
 * server-side, a local login and the card loaded. The second test expects a number already bound
 * to a student to be refused before any code is sent.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.view.InputCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.QRCodeInfo;
import thrift.auto_gen.axinpay_school.QRCodeMethod;

@RunWith(RobolectricTestRunner.class)
public class ScanBindAccountActivityTest {
    private State state;
    private ScanBindAccountActivity bind;

    @Before
    public void setUp() {
        state = TestServer.reset();
        CardTests.freshCard();
        // what the scan of 李小红's code brought back to a signed-out user
        QRCodeInfo code = new QRCodeInfo();
        code.method = QRCodeMethod.scan_bind_account;
        code.school_code = "00101";
        code.account_no = "2015002";
        code.name = "李小红";
        // The QRCodeExt wraps the decoded code info together with the raw code text, under the
        // extra name the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanBindAccountActivity.class)
                .putExtra("bind_info", new QRCodeExt(code, "B2015002"));
        bind = Robolectric.buildActivity(ScanBindAccountActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    private void askCode(String mobile) {
        ((TextView) bind.findViewById(R.id.mobile)).setText(mobile);
        // Passing null for the view works because the handler only needs the mobile typed above.
        bind.onBtnGotoInputSMSCodeClick(null);
    }

    @Test
    public void signingUpWithTheSmsCodeBindsTheScannedStudent() {
        askCode("13800000007");
        // The stub server stores each sent code under its mobile number, which stands in for
        // reading the SMS.
        await(() -> state.smsCodes.containsKey("13800000007"));
        ((InputCodeView) bind.findViewById(R.id.sms_code)).setCode(state.smsCodes.get("13800000007"));
        // Submitting with the right code both signs the user up and binds the scanned student, as
        // the assertions below check.
        bind.onBtnNextStepClick(null);

        await(() -> bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("2015002", state.customer("13800000007").accounts.get(BusinessAccountType.School).account_no);
        assertTrue(AXFUser.getInstance().hasLogin());
        assertTrue(AXFUser.getInstance().hasBindSchoolAccount());
        // The card number comes from the bound student's server data, showing the card was fetched
        // after binding.
        assertEquals("880002", ECard.getInstance().getCard_no());
    }

    @Test
    public void aNumberAlreadyBoundToAStudentIsRefused() {
        // Binding another student to this number first makes the server refuse a second binding.
        state.newCustomer("13800000008", "x").accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        askCode("13800000008");
        await(() -> "该手机号已经和学生账号绑定, 不能再次绑定".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored, so the refusal came before any SMS was sent.
        assertFalse(state.smsCodes.containsKey("13800000008"));
    }
}
