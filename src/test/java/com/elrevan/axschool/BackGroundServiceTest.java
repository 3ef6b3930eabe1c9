package com.elrevan.axschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrevan.axschool.apps.SignInUpActivity;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.axschool.apps.chooseschool.data.UPSupportBankData;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.config.Config;
import com.elrevan.staticdata.StaticDataStatus;
import com.elrevan.staticdata.Status;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;

@RunWith(RobolectricTestRunner.class)
public class BackGroundServiceTest {
    private State state;

    @Before
    public void setUp() {
        state = HomeTests.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The next service start of this action, as the screens asked for it. */
    private static Intent started(String action) {
        for (Intent i; (i = shadowOf(App.app()).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the service for one start intent until its requests have been answered. */
    private static void run(Intent intent) {
        Robolectric.buildService(BackGroundService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The sign-in screen loads the bundled cities, schools and bank tips and asks for the static
     * data update; the service then takes the server's newer items, whose signs check.
     */
    @Test
    public void bundledStaticDataIsUpdatedFromServer() {
        Robolectric.buildActivity(SignInUpActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent update = started(BackGroundService.ACTION_UPDATE_STATIC_DATA);
        assertEquals(5, CityTable.getInstance().getCount());
        assertTrue(CityTable.getInstance().checkSign());
        assertNull(CityTable.getInstance().getByCode("440300"));

        // A table that no longer matches its sign is loaded afresh before the update.
        SchoolTable.getInstance().setSign(1);
        run(update);

        assertEquals("深圳", CityTable.getInstance().getByCode("440300").name);
        assertEquals("20240301000000", CityTable.getInstance().getVersion());
        assertTrue(CityTable.getInstance().checkSign());
        assertEquals(7, SchoolTable.getInstance().getCount());
        assertTrue(SchoolTable.getInstance().checkSign());
        assertEquals(5, UPSupportBankData.getInstance().getCount());
        assertEquals(Status.Latest, StaticDataStatus.getInstance().getStatus("AreaInfo"));
    }

    /**
     * The home screen's update_all also fetches the school's business configuration and, where it
     * allows, the schooling fee.
     */
    @Test
    public void updateAllFetchesBusinessConfigAndSchoolingFee() {
        State.Student student = state.student("00101", "2015001");
        State.Customer c = HomeTests.signIn(state, "13800000001");
        c.accounts.put(BusinessAccountType.School, student);
        AXFUser.getInstance().setCustomerInfo(state.customerInfo(c));
        state.schoolSetups.getAsJsonObject("00101").addProperty("business_config", 9);
        Config.setConfig(1L);

        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        run(started(BackGroundService.ACTION_UPDATE_ALL));

        assertTrue(Config.getConfig(3));
        assertEquals(student.schooling_fee.id, AXFUser.getInstance().getSchoolFee().id);
    }
}
