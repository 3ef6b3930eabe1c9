package com.elrevan.sytalor.app.me.view.fragment;

import android.support.v4.app.Fragment;

import com.elrevan.axschool.App;
import com.elrevan.axschool.tasks.LogoutTask;
import com.elrevan.sytalor.GlobalData;

/**
 * The me tab of the newer screens; the screens that switch to another account call logoutOperat.
 */
public class MeFragment extends Fragment {

    /**
     * Logs out as the app's home screen does (the server drops the session, the stored session
     * and user go), and forgets what the newer screens hold of the customer.
     */
    public static void logoutOperat() {
        new LogoutTask(App.app()).execute();
        App.app().clearData();
        GlobalData.get().setCustomer(null);
        GlobalData.get().setAxfQRPayAccount(null);
        com.elrevan.sytalor.App.eAccounts.clear();
    }
}
