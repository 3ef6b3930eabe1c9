/*
 * Exercises the card loss dialog for each loss type a school can have. open() puts card info of
 * the chosen type into the ECard singleton and shows a dialog subclass. That subclass records
 * success and web-page requests in fields instead of acting on them. report() optionally types a
 * password and presses the dialog's submit button. The password tests check the server card
 * status; the web and unsupported tests check the page started or the toast. freshCard in setUp is
 * undone by forgetCard in tearDown, so each test starts from the same card state.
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

import com.elrevan.app.WebPageActivity;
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
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.LossCardType;

@RunWith(RobolectricTestRunner.class)
public class ReportLossCardDialogTest {
    private State state;
    private Activity activity;
    /**
     * Set by the overridden callbacks; polled by await, since the report finishes asynchronously.
     */
    private boolean reported;
    private int webRequest;

    @Before
    public void setUp() {
        state = TestServer.reset();
        CardTests.freshCard();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    /** The dialog as the card page opens it, for the card of the given loss type. */
    private ReportLossCardDialog open(LossCardType type) {
        ECardInfo info = new ECardInfo();
        info.student_name = "张小明";
        info.student_no = "2015001";
        info.losscard_type = type;
        // The dialog takes its name, number and loss type from this singleton, so it must be
        // filled before the dialog is created and shown.
        ECard.getInstance().seteCardInfo(info);
        // Overriding both callbacks keeps the outcome observable: success or a web-page request
        // only flips the fields.
        ReportLossCardDialog dlg = new ReportLossCardDialog(activity) {
            @Override
            public void onReportLossSuccess() {
                reported = true;
            }

            @Override
            public void onGotoWebpage(int requestCode) {
                webRequest = requestCode;
            }
        };
        dlg.show();
        return dlg;
    }

    private void report(ReportLossCardDialog dlg, String password) {
        // Null leaves the password field untouched, for loss types that need no password.
        if (password != null) {
            ((TextView) dlg.findViewById(R.id.password)).setText(password);
        }
        dlg.getNatureButton().performClick();
    }

    @Test
    public void theCardIsReportedLostWithItsPassword() {
        CardTests.signIn(state, "13800000001", "2015001");
        ReportLossCardDialog dlg = open(LossCardType.password);
        assertEquals("姓名: 张小明\n学号: 2015001", ((TextView) dlg.findViewById(R.id.dialog_message)).getText().toString());
        report(dlg, "123456");
        await(() -> reported);
        // The status is read from the stub server's student record, showing the request actually
        // changed server state.
        assertEquals(ECardStatus.HasReportLoss, state.student("00101", "2015001").ecard.status);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheDialogComesBack() {
        CardTests.signIn(state, "13800000001", "2015001");
        ReportLossCardDialog dlg = open(LossCardType.password);
        report(dlg, "654321");
        // Both conditions are awaited because the error toast and the re-shown dialog arrive after
        // the server reply.
        await(() -> dlg.isShowing() && "饭卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reported);
        assertEquals(ECardStatus.OK, state.student("00101", "2015001").ecard.status);
    }

    @Test
    public void aWebCardIsReportedOnItsSchoolsPage() {
        State.Customer c = CardTests.signIn(state, "13800000005", null);
        // The customer is moved to another school and its student; with the web loss type the
        // dialog asks for that school's page instead of sending a report.
        c.schoolCode = "00201";
        c.accounts.put(BusinessAccountType.School, state.student("00201", "2017001"));
        report(open(LossCardType.web), null);
        // The request code must match the dialog's own constant so the page result can be told
        // apart when it comes back.
        await(() -> webRequest == ReportLossCardDialog.REQUEST_CODE);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // Only the path end is checked, so the test does not depend on the server host in the URL.
        assertTrue(page.getStringExtra("url").endsWith("/files/losscard.html"));
        assertFalse(reported);
    }

    @Test
    public void aSchoolWithoutReportLossSendsNothing() {
        // No one is signed in here, and no await is used: the toast is checked right after the
        // click, without waiting on the server.
        report(open(LossCardType.unsupport), null);
        assertEquals("您所在的学校不支持饭卡挂失", ShadowToast.getTextOfLatestToast());
    }
}
