/*
 * Drives the open-account page that BusinessManager builds for a business type as a user would.
 * The page is added to a plain FragmentActivity, the child form's edit texts are filled by
 * position, and submit is clicked. The tests then wait for a toast or dialog and check the stub
 * server's State and the app's singletons. setUp must run before open, because open relies on the
 * activity and signed-in customer it prepares, and tearDown calls CardTests.forgetCard after every
 * test.
 */
package com.elrevan.axschool.apps.business;

import static com.elrevan.axschool.apps.CardTests.await;
import static com.elrevan.axschool.apps.CardTests.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.elrevan.axschool.apps.CardTests;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.types.BusinessOpenFragment;
import com.elrevan.types.ECard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessType;

@RunWith(RobolectricTestRunner.class)
public class OpenSchoolAccountFragmentTest {
    /**
     * State returned by TestServer.reset; the tests read the stub server's customers and students
     * from it after the page has talked to the server.
     */
    private State state;
    private FragmentActivity activity;
    /**
     * The page open() built, kept so the tests can check which fragment class BusinessManager
     * chose.
     */
    private Fragment page;

    @Before
    public void setUp() {
        // Resets the stub server first, so the customers and accounts each test creates start from
        // the same state.
        state = TestServer.reset();
        CardTests.freshCard();
        // Signs in mobile 13800000003, the customer whose accounts the assertions later read with
        // state.customer("13800000003").
        CardTests.signIn(state, "13800000003", null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CardTests.forgetCard();
    }

    /** The page the home screen shows for a business whose account is not open yet. */
    private void open(BusinessType type, String... values) {
        BusinessManager manager = BusinessManager.getInstance(activity);
        // The same lookup the home screen makes: the business is found by type, then turned into
        // its page fragment.
        page = manager.getAxinfFragmentFromBusiness(manager.getBusinessByType(type));
        // commitNow runs the transaction at once, so the page's view and its child form already
        // exist when they are looked up on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        BusinessOpenFragment form = (BusinessOpenFragment) page.getChildFragmentManager().findFragmentById(R.id.input_fragment);
        List<EditText> fields = form.getAllAXEditText();
        // Values fill fields by position: values[0] goes to the first field, values[1] to the
        // second. Fields without a value keep their text, and more values than fields would make
        // fields.get throw.
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        // Submitting starts the server request; the tests wait for its outcome with await rather
        // than checking right away.
        page.getView().findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void theStudentsRecordsOpenTheSchoolAccountAndItsCard() {
        // E-card business: the first field gets student number 2015001 and the second gets the
        // name.
        open(BusinessType.ECard, "2015001", "张小明");
        assertTrue(page instanceof OpenSchoolAccountFragment);
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The School account the stub server stored for 13800000003 must equal the record
        // state.student("00101", "2015001") returns.
        assertEquals(state.student("00101", "2015001"), state.customer("13800000003").accounts.get(BusinessAccountType.School));
        assertTrue(AXFUser.getInstance().hasBindSchoolAccount());
        assertEquals("880001", ECard.getInstance().getCard_no());
    }

    @Test
    public void aStudentBoundToAnotherNumberIsOfferedTheMigration() {
        // Another customer, 13800000001, already holds this student's School account, so opening
        // it for 13800000003 leads to the migration offer instead of a plain bind.
        state.newCustomer("13800000001", "x").accounts.put(BusinessAccountType.School, state.student("00101", "2015001"));
        open(BusinessType.ECard, "2015001", "张小明");
        await(() -> dialog() instanceof SimpleDialog && dialog().isShowing());
        ((SimpleDialog) dialog()).getPositiveButton().performClick();
        // Moves the main looper's clock on 400 ms so work posted with a delay after the click runs
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The migration screen is started for a result, so it is taken from the for-result queue,
        // not the plain started-activity queue.
        Intent migrate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MigrateBusinessAccountActivity.class.getName(), migrate.getComponent().getClassName());
        BusinessAccount acc = (BusinessAccount) migrate.getSerializableExtra(MigrateBusinessAccountActivity.EXTRA_BUSINESS_ACCOUNT);
        assertEquals(BusinessAccountType.School, acc.type);
    }

    @Test
    public void aNewStudentOpensTheFeeAccountWithNameAndIdCard() {
        // The fee business takes name then ID-card number, and BusinessManager gives it a
        // different page class, OpenAccountFragment.
        open(BusinessType.UBSchoolFee, "赵新生", "110101201001015678");
        assertTrue(page instanceof OpenAccountFragment);
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Expects the stub server to have recorded account number N2024001 under UBSchoolFee for
        // this customer.
        assertEquals("N2024001", state.customer("13800000003").accounts.get(BusinessAccountType.UBSchoolFee).account_no);
        assertTrue(AXFUser.getInstance().hasUnBindAccount());
    }
}
