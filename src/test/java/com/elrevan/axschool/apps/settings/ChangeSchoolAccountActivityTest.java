/*
 * Drives the school-account change screen against the test server. It signs a customer in, opens
 * the screen with that customer's school business account, and fills in the new number, the
 * holder's name and the SMS code. The first change attempt must raise the card password dialog.
 * After the password is verified, a second attempt finishes the screen and changes the account
 * number on the server.
 */
package com.elrevan.axschool.apps.settings;

import static com.elrevan.axschool.apps.CardTests.await;
import static com.elrevan.axschool.apps.CardTests.dialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.axschool.apps.CardTests;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

@RunWith(RobolectricTestRunner.class)
public class ChangeSchoolAccountActivityTest {

    @After
    public void tearDown() {
        // Clears the card set up by freshCard, so the next test does not inherit it.
        CardTests.forgetCard();
    }

    @Test
    public void theSchoolAccountChangesOnceTheCardPasswordIsVerified() {
        State state = TestServer.reset();
        CardTests.freshCard();
        // The second argument is the account number that the screen shows as current, and it is
        // asserted as 2015001 below.
        State.Customer c = CardTests.signIn(state, "13800000001", "2015001");
        // as the profile page starts it for the account's "学号" row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeSchoolAccountActivity.class)
                .putExtra("business", state.businessAccount(c, BusinessAccountType.School));
        ChangeSchoolAccountActivity change = Robolectric.buildActivity(ChangeSchoolAccountActivity.class, intent).setup().get();
        assertEquals("修改学生账号", change.getTitle().toString());
        // content_view1 holds the current account, and its child 1 is the row whose value view
        // shows the number.
        LinearLayout now = change.findViewById(R.id.content_view1);
        assertEquals("2015001", ((TextView) now.getChildAt(1).findViewById(R.id.value)).getText().toString());

        // content_view2 holds the editable rows: child 1 takes the new number and child 2 the
        // holder's name.
        LinearLayout rows = change.findViewById(R.id.content_view2);
        ((TextView) rows.getChildAt(1).findViewById(R.id.value)).setText("2015002");
        ((TextView) rows.getChildAt(2).findViewById(R.id.value)).setText("李小红");
        change.onBtnGetSmsCodeClick(null);
        // The SMS request is asynchronous, so the code is read from the server state only once one
        // is recorded for that mobile.
        await(() -> state.smsCodes.containsKey("13800000001"));
        ((TextView) change.findViewById(R.id.sms_security_code)).setText(state.smsCodes.get("13800000001"));

        // the server wants the current card's password first (-4)
        change.onBtnChangeClick(null);
        await(() -> dialog() instanceof VerifyECardPasswordDialog && dialog().isShowing());
        VerifyECardPasswordDialog verify = (VerifyECardPasswordDialog) dialog();
        ((TextView) verify.findViewById(R.id.ecard_password)).setText("123456");
        verify.getPositiveButton().performClick();
        // This waits on the server's verified flag, not on the dialog closing, so the next attempt
        // is sent only after the verification is recorded.
        await(() -> c.ecardPasswordVerified);

        change.onBtnChangeClick(null);
        // Finishing is the screen's sign that the change went through, so the server record is
        // checked only after it.
        await(() -> change.isFinishing());
        assertEquals("2015002", c.accounts.get(BusinessAccountType.School).account_no);
    }
}
