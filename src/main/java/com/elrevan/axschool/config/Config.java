package com.elrevan.axschool.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrevan.app.AXApplication;

/**
 * The school's business configuration from business_config: a bit set read bit by bit (bit 0
 * gates the schooling fee update, 2 marks the campus card out of service, 3 enables AXD loans).
 * Kept in the preferences so it holds until the next answer.
 */
public class Config {
    private static final String PREFS_NAME = "school_business_config";
    private static final String KEY_CFG = "cfg";

    private static Long sConfig;
    private static Context sContext;

    private static SharedPreferences getPreferences() {
        return AXApplication.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static long get() {
        // Read again for a new application (a new process, or a test's).
        if (sConfig == null || sContext != AXApplication.app()) {
            sContext = AXApplication.app();
            sConfig = getPreferences().getLong(KEY_CFG, 0L);
        }
        return sConfig;
    }

    public static synchronized boolean getConfig(int index) {
        return (get() & (1L << index)) != 0;
    }

    /**
     * Stores the configuration (null as 0) and tells whether it changed.
     */
    public static synchronized boolean setConfig(Long cfg) {
        long value = cfg != null ? cfg : 0L;
        boolean changed = value != get();
        sConfig = value;
        getPreferences().edit().putLong(KEY_CFG, value).commit();
        return changed;
    }
}
