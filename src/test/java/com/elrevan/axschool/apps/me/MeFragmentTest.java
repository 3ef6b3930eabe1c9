package com.elrevan.axschool.apps.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elrevan.axschool.apps.ECardPayHistoryActivity;
import com.elrevan.axschool.apps.ECardPayHistoryWebViewActivity;
import com.elrevan.axschool.apps.MyAccountBookActivity;
import com.elrevan.axschool.apps.settings.SystemSettingActivity;
import com.elrevan.axschool.apps.settings.UserSettingActivity;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.QueryType;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private FragmentActivity home;
    private View tab;

    @Before
    public void setUp() {
        State state = TestServer.reset();
        MeTests.allowClicks();
        MeTests.signIn(state, "13900000061", "00201");
        AXFUser.getInstance().getCustomerInfo().base_info.nickname = "海";
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void showTab(QueryType queryType) {
        ECardInfo info = new ECardInfo();
        info.consumption_query_type = queryType;
        info.consumption_query_url = "http://127.0.0.1/consumption.html";
        ECard.getInstance().seteCardInfo(info);
        MeFragment fragment = new MeFragment();
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
    }

    private String opened(int button) {
        return started(button).getComponent().getClassName();
    }

    private Intent started(int button) {
        tab.findViewById(button).performClick();
        // ButterKnife takes one click a frame: let the frame pass
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tabShowsTheCustomerAndOpensItsScreens() {
        showTab(QueryType.none);
        assertEquals("海", ((TextView) tab.findViewById(R.id.nick)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.btn_card_pay_history).getVisibility());
        assertEquals(UserSettingActivity.class.getName(), opened(R.id.btn_me));
        assertEquals(MyAccountBookActivity.class.getName(), opened(R.id.btn_my_account_book));
        assertEquals(SystemSettingActivity.class.getName(), opened(R.id.btn_setting));
    }

    /** The card records open as the school keeps them: its web page, or the list with no password. */
    @Test
    public void cardRecordsOpenByTheSchoolsQueryType() {
        showTab(QueryType.webpage);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_card_pay_history).getVisibility());
        Intent web = started(R.id.btn_card_pay_history);
        assertEquals(ECardPayHistoryWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/consumption.html", web.getStringExtra("url"));

        showTab(QueryType.normal);
        Intent list = started(R.id.btn_card_pay_history);
        assertEquals(ECardPayHistoryActivity.class.getName(), list.getComponent().getClassName());
        assertNull(list.getStringExtra("ecard_password"));
    }
}
