package com.obverix.musdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK-wide state: the option every module reads and the H5 screens now open.
 */
public class MuSdk {

    /**
     * MuH5Activity adds itself in onCreate and removes itself in onDestroy.
     */
    public static List<Activity> sActivityArrayList = new ArrayList<Activity>();

    private static Option sOption = Option.getDefault();

    public static Option getOption() {
        return sOption;
    }
}
