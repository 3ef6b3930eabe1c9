/*
 * Checks that the AXFUser singleton persists the signed-in user, that App.clearData wipes it, and
 * that updating a business account binds it while save reports only the fields that changed.
 * signIn puts a customer with one School account in NotOpened state into the singleton and saves
 * it along with a session, so each test starts signed in with an unbound account.
 */
package com.elrevan.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrevan.Session;
import com.elrevan.axschool.App;

import net.jalvaria.util.persistence.AbsPersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;

@RunWith(RobolectricTestRunner.class)
public class AXFUserTest {

    /**
     * Only type and status are set, which is all the binding checks look at.
     */
    private static BusinessAccount account(BusinessAccountType type, BusinessAccountStatus status) {
        BusinessAccount acc = new BusinessAccount();
        acc.type = type;
        acc.status = status;
        return acc;
    }

    private static void signIn() {
        CustomerInfo info = new CustomerInfo();
        info.business_accounts = new ArrayList<BusinessAccount>();
        info.business_accounts.add(account(BusinessAccountType.School, BusinessAccountStatus.NotOpened));
        AXFUser user = AXFUser.getInstance();
        user.setLoginUserName("13800000000");
        user.setCustomerInfo(info);
        user.setAutoLogin(true);
        user.save();
        Session.getInstance().setId("s1");
        Session.getInstance().save();
    }

    @Test
    public void signedInUserSurvivesRestartAndLogoutClearsIt() {
        signIn();

        // A new process loads what the last one saved.
        AXFUser reloaded = new AXFUser(App.app());
        // A new AXFUser loading from storage models a restarted process; it must read back
        // auto-login, the login and the customer's accounts.
        reloaded.load();
        assertTrue(reloaded.isAutoLogin());
        assertTrue(reloaded.hasLogin());
        assertEquals(BusinessAccountType.School, reloaded.getCustomerInfo().business_accounts.get(0).type);

        // Logout (HomeActivity) clears through App.clearData: the launcher must not auto-login.
        App.app().clearData();
        // Both the live singleton and a freshly loaded copy must lose auto-login, so clearData has
        // to change the saved data, not only memory.
        assertFalse(AXFUser.getInstance().isAutoLogin());
        assertFalse(AXFUser.getInstance().hasLogin());
        assertNull(Session.getInstance().getId());
        reloaded = new AXFUser(App.app());
        reloaded.load();
        assertFalse(reloaded.isAutoLogin());
    }

    @Test
    public void openingAnAccountBindsItAndSaveTellsListenersWhatChanged() {
        signIn();
        final List<String> changed = new ArrayList<String>();
        // Registered after signIn has saved, so the listener sees only changes made from here on;
        // it records each field name that save reports.
        AXFUser.getInstance().addOnDataChangedListener("", new AbsPersistData.OnDataChangedListener() {
            @Override
            public void onDataChanged(String field, Object oldValue, Object newValue) {
                changed.add(field);
            }
        });
        assertFalse(AXFUser.getInstance().hasBindSchoolAccount());

        // updateBusinessAccount replaces the account of the same type instead of adding one, so
        // the list still holds a single School account, now OK.
        AXFUser.getInstance().updateBusinessAccount(account(BusinessAccountType.School, BusinessAccountStatus.OK));
        assertTrue(AXFUser.getInstance().hasBindSchoolAccount());
        assertFalse(AXFUser.getInstance().hasUnBindAccount());
        assertEquals(1, AXFUser.getInstance().getCustomerInfo().business_accounts.size());

        // The first save reports customerInfo once; the second, with nothing changed since,
        // reports nothing, so the list stays at one entry.
        AXFUser.getInstance().save();
        assertEquals("[customerInfo]", changed.toString());
        AXFUser.getInstance().save();
        assertEquals("[customerInfo]", changed.toString());
    }
}
