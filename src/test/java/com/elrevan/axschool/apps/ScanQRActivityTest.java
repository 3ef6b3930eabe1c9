/*
 * Drives the QR scanner end to end from the launcher's scan button, using an image file as the
 * camera picture. scan() sets that picture, starts the scanner from the launcher and advances the
 * main looper until a condition holds. backHomeAndOn() feeds the scanner's result back to the
 * launcher and builds the home screen that opens. It then returns the first intent home starts
 * that names a component. The tests cover a canteen pay code with and without a bound student, a
 * student binding code, and a student already bound elsewhere. tearDown clears the picture
 * property so it does not leak into other tests.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.CardTests.dialog;
import static com.elrevan.axschool.apps.CardTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elrevan.axschool.IndexActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
    private IndexActivity index;
    /**
     * Kept so the scanner's result can be delivered back to the launcher against the same request.
     */
    private ShadowActivity.IntentForResult scanIntent;
    private ScanQRActivity scan;

    @Before
    public void setUp() {
        state = TestServer.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.picture");
    }

    /** Scans the picture the camera sees, started from the launcher screen's scan button. */
    private void scan(String picture, BooleanSupplier until) {
        // The path resolves against the working directory, so the tests expect to run from the
        // folder that holds stubs/data/qrcodes.
        System.setProperty("camera.picture", new File("stubs/data/qrcodes/" + picture).getAbsolutePath());
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.onBtnScanClick(null);
        scanIntent = shadowOf(index).getNextStartedActivityForResult();
        // The scanner is built from a copy of the started intent, leaving the recorded request as
        // it was for receiveResult later.
        scan = Robolectric.buildActivity(ScanQRActivity.class, new Intent(scanIntent.intent)).setup().get();
        // camera frames keep coming; a code read in the first 2 s (focusing) is not taken
        long end = System.currentTimeMillis() + 60000;
        while (!until.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the paused main looper clock by 100 ms so delayed callbacks run.
            // The short real sleep lets work on other threads move on between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The scan's result back on the launcher screen: the home screen it opens, and what that opens. */
    private Intent backHomeAndOn() {
        // Replays the scanner's own result code and data to the launcher, as Android would when
        // the scanner finishes.
        shadowOf(index).receiveResult(scanIntent.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent home = shadowOf(index).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent next = shadowOf(homeActivity).getNextStartedActivity();
        // Intents without a component are implicit actions, such as the relogin request a
        // signed-out home emits. They are skipped to reach the screen the scan result opens.
        while (next != null && next.getComponent() == null) {
            // signed out, the notice page's request is refused and asks to sign in again
            next = shadowOf(homeActivity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aCanteenCodeLeadsToThePayScreenWithTheServersPayment() {
        CardTests.signIn(state, "13800000001", "2015001");
        scan("pay_canteen.png", () -> scan.isFinishing());
        // RESULT_SCAN_PAY tells the launcher path that the code was a payment, not a binding.
        assertEquals(ScanQRActivity.RESULT_SCAN_PAY, shadowOf(scan).getResultCode());

        Intent pay = backHomeAndOn();
        assertEquals(ScanPayActivity.class.getName(), pay.getComponent().getClassName());
        ScanPayInfo info = (ScanPayInfo) pay.getSerializableExtra(ScanPayActivity.EXTRA_PAY_INFO);
        assertEquals("15.50", info.pay_amt);
        // The server's order for this code has two items totalling 15.50.
        assertEquals(2, info.orderitems.size());
        QRCodeExt code = (QRCodeExt) pay.getSerializableExtra(ScanPayActivity.EXTRA_QR_INFO);
        assertEquals("2015002", code.account_no);
        assertEquals("李小红", code.name);
        // The test expects a single order in the freshly reset state, so the first value is the
        // one the scan created.
        State.Order order = state.orders.values().iterator().next();
        assertEquals(PayFor.ScanPay, order.payFor);
        assertEquals("一食堂消费", order.summary);
    }

    /** Signed in with no student: the pay code's student is bound first (on confirming), then paid for. */
    @Test
    public void aPayCodeBindsItsStudentFirstThenLeadsToThePayScreen() {
        State.Customer c = CardTests.signIn(state, "13800000007", null);
        // With no student bound, the scanner stops at a confirmation dialog instead of finishing.
        scan("pay_canteen.png", () -> dialog() instanceof SimpleDialog && dialog().isShowing());
        assertEquals("姓名: 李小红\n账号: 2015002", text(dialog().findViewById(android.R.id.content), R.id.dialog_message));
        ((SimpleDialog) dialog()).getPositiveButton().performClick();
        CardTests.await(() -> scan.isFinishing());
        assertEquals(ScanQRActivity.RESULT_SCAN_PAY, shadowOf(scan).getResultCode());
        // Confirming binds the code's student to this customer on the server before the pay screen
        // is reached.
        assertEquals("2015002", c.accounts.get(BusinessAccountType.School).account_no);

        Intent pay = backHomeAndOn();
        assertEquals(ScanPayActivity.class.getName(), pay.getComponent().getClassName());
        ScanPayActivity payScreen = Robolectric.buildActivity(ScanPayActivity.class, pay).setup().get();
        assertEquals("姓名: 李小红", text(payScreen.findViewById(android.R.id.content), R.id.name));
        assertEquals("账号: 2015002", text(payScreen.findViewById(android.R.id.content), R.id.id));
        assertEquals("总计: ￥15.5", text(payScreen.findViewById(android.R.id.content), R.id.amount));
    }

    @Test
    public void aStudentsCodeAsksToBindItThenLeadsToTheBindScreen() {
        // No one is signed in, so the scanner offers to bind the code's student rather than pay.
        scan("bind_2015002.png", () -> dialog() instanceof SimpleDialog && dialog().isShowing());
        assertEquals("姓名: 李小红\n账号: 2015002", text(dialog().findViewById(android.R.id.content), R.id.dialog_message));
        ((SimpleDialog) dialog()).getPositiveButton().performClick();
        // The result is set right on the click, so no wait is needed before reading it.
        assertEquals(ScanQRActivity.RESULT_BIND_ACCOUNT, shadowOf(scan).getResultCode());

        Intent bind = backHomeAndOn();
        assertEquals(ScanBindAccountActivity.class.getName(), bind.getComponent().getClassName());
        QRCodeExt info = (QRCodeExt) bind.getSerializableExtra(ScanBindAccountActivity.EXTRA_BIND_INFO);
        assertEquals(QRCodeMethod.scan_bind_account, info.method);
        assertEquals("2015002", info.account_no);
        // qrCode keeps the raw scanned text alongside the decoded fields, for the bind screen to
        // send back.
        assertEquals("B2015002", info.qrCode);
    }

    @Test
    public void aStudentAlreadyBoundCannotBeBoundAgain() {
        State.Customer other = state.newCustomer("13800000009", "x");
        other.accounts.put(BusinessAccountType.School, state.student("00101", "2015002"));
        // The student is bound to another customer first, so the scanner finishes with a refusal
        // toast instead of a dialog.
        scan("bind_2015002.png", () -> scan.isFinishing());
        assertEquals("学生账号已经被绑定, 不能再进行绑定", ShadowToast.getTextOfLatestToast());
        // No result intent is set, so the launcher gets nothing to open.
        assertNull(shadowOf(scan).getResultIntent());
    }
}
