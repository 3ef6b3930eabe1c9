package com.elrevan.axschool;

import com.elrevan.app.AXApplication;
import com.elrevan.axschool.apps.debug.AxfDebugOption;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.axschool.data.ShareNotice;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_customer.CustomerInfo;

/**
 * The application: AXApplication's start-up plus the school app's own data and debug options.
 */
public class App extends AXApplication {

    private AxfDebugOption mDebugOptions;

    public static App app() {
        return (App) AXApplication.app();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's data singletons that are set up once with the application.
        ECard.initialize(this);
        AxdCredit.initialize(this);
        ShareNotice.initialize(this);
    }

    @Override
    public AxfDebugOption getDebugOptions() {
        // Created and loaded on the first call only.
        if (mDebugOptions == null) {
            mDebugOptions = new AxfDebugOption(this);
            mDebugOptions.load();
        }
        return mDebugOptions;
    }

    /**
     * The push tags of the signed-in customer: the school's code and its city's code, so pushes
     * can go to one school or city.
     */
    public List<String> getPushTags() {
        List<String> tags = new ArrayList<String>();
        CustomerInfo info = AXFUser.getInstance().getCustomerInfo();
        if (info != null && info.school_info != null) {
            if (Util.isEnabled(info.school_info.code)) {
                tags.add(info.school_info.code);
            }
            if (Util.isEnabled(info.school_info.city_code)) {
                tags.add(info.school_info.city_code);
            }
        }
        return tags;
    }
}
