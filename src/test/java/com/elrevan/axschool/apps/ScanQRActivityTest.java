package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.dialog;
import static com.elrevan.axschool.apps.CardTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.QRCodeMethod;
import thrift.auto_gen.axinpay_school.ScanPayInfo;

@RunWith(RobolectricTestRunner.class)
public class ScanQRActivityTest {
    private State state;
    private ScanQRActivity scan;

    @Before
    public void setUp() {
        state = TestServer.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.picture");
    }

    /** Scans the picture the camera sees, as the home screens start the scan. */
    private void scan(String picture, BooleanSupplier until) {
        System.setProperty("camera.picture", new File("stubs/data/qrcodes/" + picture).getAbsolutePath());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ScanQRActivity.takeQRCodeForResult(home);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        scan = Robolectric.buildActivity(ScanQRActivity.class, intent).setup().get();
        // camera frames keep coming; a code read in the first 2 s (focusing) is not taken
        long end = System.currentTimeMillis() + 25000;
        while (!until.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aCanteenCodeComesBackAsThePaymentTheServerMade() {
        CardTests.signIn(state, "13800000001", "2015001");
        scan("pay_canteen.png", () -> scan.isFinishing());

        assertEquals(ScanQRActivity.RESULT_SCAN_PAY, shadowOf(scan).getResultCode());
        Intent data = shadowOf(scan).getResultIntent();
        ScanPayInfo pay = (ScanPayInfo) data.getSerializableExtra(ScanQRActivity.EXTRA_SCAN_PAY_INFO);
        assertEquals("15.50", pay.pay_amt);
        assertEquals(2, pay.orderitems.size());
        State.Order order = state.orders.values().iterator().next();
        assertEquals(PayFor.ScanPay, order.payFor);
        assertEquals("一食堂消费", order.summary);
    }

    @Test
    public void aStudentsCodeAsksToBindItThenGoesToSignUp() {
        scan("bind_2015002.png", () -> dialog() instanceof SimpleDialog && dialog().isShowing());
        assertEquals("姓名: 李小红\n账号: 2015002", text(dialog().findViewById(android.R.id.content), R.id.dialog_message));
        ((SimpleDialog) dialog()).getPositiveButton().performClick();

        assertEquals(ScanQRActivity.RESULT_BIND_ACCOUNT, shadowOf(scan).getResultCode());
        QRCodeExt info = (QRCodeExt) shadowOf(scan).getResultIntent().getSerializableExtra(ScanQRActivity.EXTRA_SCAN_BIND_ACCOUNT_INFO);
        assertEquals(QRCodeMethod.scan_bind_account, info.method);
        assertEquals("2015002", info.account_no);
        assertEquals("李小红", info.name);
        assertEquals("B2015002", info.qrCode);
    }

    @Test
    public void aStudentAlreadyBoundCannotBeBoundAgain() {
        State.Customer other = state.newCustomer("13800000009", "x");
        other.accounts.put(BusinessAccountType.School, state.student("00101", "2015002"));
        scan("bind_2015002.png", () -> scan.isFinishing());
        assertEquals("学生账号已经被绑定, 不能再进行绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getResultIntent());
    }
}
