package com.elrevan.types;

import android.content.Context;

import com.elrevan.app.AXApplication;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

/**
 * The signed-in user. There is one instance, an AXFUser, so User.getInstance().clear() clears
 * the whole user.
 */
public class User extends AbsSharedPreferencesData {

    private static User sInstance;

    @Persist
    private String loginUserName;

    public static synchronized User getInstance() {
        // Bound to the running application: a new one (a new process, or a test's) gets its own.
        if (sInstance == null || sInstance.getContext() != AXApplication.app()) {
            sInstance = new AXFUser(AXApplication.app());
            sInstance.load();
        }
        return sInstance;
    }

    protected User(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "user";
    }

    /**
     * The mobile number the user signed in with.
     */
    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }
}
