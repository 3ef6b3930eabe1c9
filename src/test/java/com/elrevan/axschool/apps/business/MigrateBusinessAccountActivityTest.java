/*
 * Tests moving a business account from an old number to a new one. setUp binds a school account to
 * a customer on one number, signs in on another, and opens the migrate activity with the new
 * customer's business account as an extra. Tests call the click handlers directly with null views
 * and fill the student rows and numbers. They take the SMS code the server recorded for the new
 * number, then check either the OK result and the server's bindings or the refusal toast.
 */
package com.elrevan.axschool.apps.business;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.axschool.apps.CardTests;
import com.elrevan.sytalor.R;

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

@RunWith(RobolectricTestRunner.class)
public class MigrateBusinessAccountActivityTest {
    private State state;
    private MigrateBusinessAccountActivity migrate;

    @Before
    public void setUp() {
        state = TestServer.reset();
        CardTests.freshCard();
        // 张小明's account is bound to his old number; he signs in with a new one
        state.newCustomer("13800000001", "old-phone").accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        CardTests.signIn(state, "13800000003", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MigrateBusinessAccountActivity.class)
                .putExtra(MigrateBusinessAccountActivity.EXTRA_BUSINESS_ACCOUNT,
                        state.businessAccount(state.customer("13800000003"), BusinessAccountType.School));
        migrate = Robolectric.buildActivity(MigrateBusinessAccountActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    private void fill(int id, String value) {
        ((TextView) migrate.findViewById(id)).setText(value);
    }

    /**
     * The rows of item_lin get the first value in row 0 and the second in row 1; the UBSchoolFee
     * test passes its values in another order.
     */
    private void fillStudent(String accountNo, String name) {
        LinearLayout rows = migrate.findViewById(R.id.item_lin);
        ((TextView) rows.getChildAt(0).findViewById(R.id.value)).setText(accountNo);
        ((TextView) rows.getChildAt(1).findViewById(R.id.value)).setText(name);
    }

    @Test
    public void theAccountMovesToTheNewNumberWithTheSmsCode() {
        assertEquals("13800000003", ((TextView) migrate.findViewById(R.id.new_mobile)).getText().toString());
        // The handlers are called with null for the view, which these tests show they accept.
        migrate.onBtnGetSmsCodeClick(null);
        await(() -> state.smsCodes.containsKey("13800000003"));
        fillStudent("2015001", "张小明");
        fill(R.id.old_mobile, "13800000001");
        fill(R.id.sms_code, state.smsCodes.get("13800000003"));
        migrate.onBtnConfirmClick(null);

        await(() -> migrate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(migrate).getResultCode());
        // On success the school account leaves the old customer and the new one holds the same
        // account number.
        assertNull(state.customer("13800000001").accounts.get(BusinessAccountType.School));
        assertEquals("2015001", state.customer("13800000003").accounts.get(BusinessAccountType.School).account_no);
    }

    @Test
    public void aRefusedSmsCodeRequestGivesTheSendButtonBack() {
        // The server refuses this number; after the refusal toast the send button's label and
        // enabled state are restored.
        fill(R.id.new_mobile, "23800000003");
        migrate.onBtnGetSmsCodeClick(null);
        TextView send = migrate.findViewById(R.id.btn_send_sms_code);
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aWrongOldNumberIsRefused() {
        migrate.onBtnGetSmsCodeClick(null);
        await(() -> state.smsCodes.containsKey("13800000003"));
        fillStudent("2015001", "张小明");
        fill(R.id.old_mobile, "13800000002");
        fill(R.id.sms_code, state.smsCodes.get("13800000003"));
        migrate.onBtnConfirmClick(null);

        await(() -> "原手机号未绑定该学生账号".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the binding is still on the original number.
        assertEquals("13800000001", state.boundTo(state.student("00101", "2015001"), BusinessAccountType.School).mobile);
    }

    @Test
    public void anAccountThatIsNotImportantNeedsNoOldNumber() {
        // Bound to the old customer as UBSchoolFee; this flow needs no old number or SMS code, and
        // the account moves on confirm.
        state.customer("13800000001").accounts.put(BusinessAccountType.UBSchoolFee, state.student("00101", "N2024001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MigrateBusinessAccountActivity.class)
                .putExtra(MigrateBusinessAccountActivity.EXTRA_BUSINESS_ACCOUNT,
                        state.businessAccount(state.customer("13800000003"), BusinessAccountType.UBSchoolFee));
        migrate = Robolectric.buildActivity(MigrateBusinessAccountActivity.class, intent).setup().get();
        // For this account type the old-number row is hidden.
        assertEquals(View.GONE, migrate.findViewById(R.id.ll_old_phone).getVisibility());
        fillStudent("赵新生", "110101201001015678");
        migrate.onBtnConfirmClick(null);

        await(() -> migrate.isFinishing());
        assertEquals("N2024001", state.customer("13800000003").accounts.get(BusinessAccountType.UBSchoolFee).account_no);
    }
}
