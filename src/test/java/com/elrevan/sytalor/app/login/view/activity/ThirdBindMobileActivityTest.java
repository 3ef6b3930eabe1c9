/*
 * Drives the third-party sign-in flow under Robolectric against the stub server, which
 * TestServer.reset() clears at the start of each test. thirdLogin builds the intent for the
 * mobile-entry screen with a platform and token. enterMobile types the number on that screen,
 * waits for the bind-screen intent and builds that screen, so three of the tests start on the bind
 * screen. Those tests request an SMS code, read it back from the smsCodes map of the state that
 * reset returned, commit, and then check which activity starts next and what the server recorded.
 * The frozen-number test stops on the entry screen.
 */
package com.elrevan.sytalor.app.login.view.activity;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.Session;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.login.view.fragment.LoginSelectCityActivity;
import com.elrevan.sytalor.app.main.MainActivity;
import com.elrevan.sytalor.bean.ThirdAccountType;
import com.obtaza.modellib.thrift.customer.MobileStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;
import stubserver.sytalor.SytalorServer;

/**
 * Third-party sign-in: the mobile's status, the SMS code the stand-in issued, the binding, the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindMobileActivityTest {

    /**
     * The platform goes in under ThirdAccountType's simple class name as the extra key, and the
     * token goes in under "token".
     */
    private static Intent thirdLogin(ThirdAccountType platform, String token) {
        return new Intent(RuntimeEnvironment.getApplication(), ThirdInputMobileActivity.class)
                .putExtra(ThirdAccountType.class.getSimpleName(), platform)
                .putExtra("token", token);
    }

    /** Types the mobile on the first screen and opens the screen it asks to open. */
    private static ThirdBindMobileActivity enterMobile(Intent login, String mobile) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        ThirdInputMobileActivity input = Robolectric.buildActivity(ThirdInputMobileActivity.class, login).setup().get();
        input.etMobile.setText(mobile);
        // Checking that the button is enabled before the click makes a failure point at input
        // validation rather than at a missing next screen.
        assertTrue(input.next.isEnabled());
        input.next.performClick();
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // The bind screen is started only after the mobile's status comes back, so the helper
        // waits for an intent. getNextStartedActivity removes the intent it returns, so only one
        // call can see it.
        await(() -> (next[0] = shadowOf(input).getNextStartedActivity()) != null);
        assertEquals(ThirdBindMobileActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(ThirdBindMobileActivity.class, next[0]).setup().get();
    }

    @Test
    public void aWechatUserBindsHisMobileWithTheSmsCodeAndLandsOnTheMainScreen() throws Exception {
        // Creating a customer for 13800000001 makes the number known. The bind screen then reports
        // MobileStatus.OK and shows the code-entry title "输入验证码", not the set-password title of
        // the next test.
        State state = TestServer.reset();
        State.Customer customer = state.newCustomer("13800000001", "phone-1");
        Session.getInstance().setId(null);

        ThirdBindMobileActivity bind = enterMobile(thirdLogin(ThirdAccountType.wx, "wx-token-5678"), "13800000001");
        assertEquals(MobileStatus.OK, bind.mMobileStatus);
        assertEquals("输入验证码", ((android.widget.TextView) bind.findViewById(R.id.action_bar_title)).getText().toString());
        bind.findViewById(R.id.btn_sms_code).performClick();
        // The code exists only once the request reaches the server, so the test waits for the key
        // in smsCodes before typing it.
        await(() -> state.smsCodes.containsKey("13800000001"));
        bind.etVercode.setText(state.smsCodes.get("13800000001"));
        bind.btnCommit.performClick();

        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("13800000001", GlobalData.get().getCustomer().mobile);
        assertEquals(customer, state.customerOfSession(App.mSession.getSession()));
        // The stored nickname ends in the token's last four characters: "wx-token-5678" gives
        // "微信用户5678".
        assertEquals("微信用户5678", SytalorServer.current().data().account(customer).thirds.get(ThirdAccountType.wx));

        // The school name on the home tab is filled in after the screen is set up, so the test
        // waits for the text.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        TextView school = home.findViewById(R.id.tv_select_school);
        await(() -> "北京第一中学".equals(school.getText().toString()));
    }

    @Test
    public void aNewNumberRegistersWithAPasswordAndAWrongCodeIsRefused() throws Exception {
        // The fresh state has no customer for 13800000001, so the same number now brings up the
        // set-password title "设置密码".
        State state = TestServer.reset();
        ThirdBindMobileActivity bind = enterMobile(thirdLogin(ThirdAccountType.ali, "ali-token-4321"), "13800000001");
        assertEquals("设置密码", ((android.widget.TextView) bind.findViewById(R.id.action_bar_title)).getText().toString());
        bind.findViewById(R.id.btn_sms_code).performClick();
        await(() -> state.smsCodes.containsKey("13800000001"));

        // The "x" prefix makes the code wrong. With a code typed but no password yet, the commit
        // button stays disabled.
        bind.etVercode.setText("x" + state.smsCodes.get("13800000001"));
        assertTrue(!bind.btnCommit.isEnabled());
        bind.etPassword.setText("abc12345");
        // "abc12345" has eight characters of lowercase letters and digits and is rated medium
        // ("中") by the strength label.
        assertEquals("安全强度：中", bind.tvQiangdu.getText().toString());
        bind.btnCommit.performClick();
        // The button becomes enabled again once the refused commit is answered. That is the signal
        // to check that no customer was created.
        await(() -> bind.btnCommit.isEnabled());
        assertNull(state.customer("13800000001"));

        // A retry with the real code succeeds, and the server account keeps the typed password.
        bind.etVercode.setText(state.smsCodes.get("13800000001"));
        bind.btnCommit.performClick();
        await(() -> bind.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc12345", SytalorServer.current().data().account(state.customer("13800000001")).password);
    }

    @Test
    public void aNewUserWithoutASchoolPicksOneBeforeTheMainScreen() throws Exception {
        State state = TestServer.reset();
        MeTests.loadStaticData();
        ThirdBindMobileActivity bind = enterMobile(thirdLogin(ThirdAccountType.wx, "wx-token-9"), "13900000002");
        bind.findViewById(R.id.btn_sms_code).performClick();
        await(() -> state.smsCodes.containsKey("13900000002"));
        bind.etVercode.setText(state.smsCodes.get("13900000002"));
        bind.etPassword.setText("Abc12345");
        bind.btnCommit.performClick();
        // Finishing the bind screen marks the end of the commit, and the next intent is read only
        // after that.
        await(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        // This new number has no school on record, so the bind leads to LoginSelectCityActivity
        // instead of MainActivity.
        assertEquals(LoginSelectCityActivity.class.getName(), next.getComponent().getClassName());

        LoginSelectCityActivity select = Robolectric.buildActivity(LoginSelectCityActivity.class, next).setup().get();
        City city = new City();
        city.code = "110100";
        city.name = "北京";
        School school = new School();
        school.code = "00101";
        school.name = "北京第一中学";
        // The selection callback is called directly with a built City and School instead of
        // tapping through the lists. The school code "00101" is what the server then stores.
        select.onCityAndSchoolSelected(city, school);
        await(select::isFinishing);
        assertEquals("00101", state.customer("13900000002").schoolCode);
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFrozenNumberGoesNoFurther() {
        // After a reset, the server answers 13800000099 as frozen. A toast "该手机号已被冻结" appears and
        // no bind screen starts.
        TestServer.reset();
        ThirdInputMobileActivity input = Robolectric.buildActivity(ThirdInputMobileActivity.class,
                thirdLogin(ThirdAccountType.wx, "wx-token-1")).setup().get();
        input.etMobile.setText("13800000099");
        input.next.performClick();
        await(() -> "该手机号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
