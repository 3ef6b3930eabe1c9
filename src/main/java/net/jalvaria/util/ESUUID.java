/*
 * Gives this installation a random UUID string that outlives restarts. load reads it from the
 * private "esuuid" preferences and creates and stores one when none is there. getUUID returns what
 * load found, so it is null until load has run.
 */
package net.jalvaria.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation: made once at random and kept in the app's preferences.
 */
public class ESUUID {
    private static final String PREFS_NAME = "esuuid";
    private static final String KEY_UUID = "uuid";

    private Context mContext;
    private String mUUID;

    public ESUUID(Context context) {
        mContext = context.getApplicationContext();
    }

    public void load() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mUUID = sp.getString(KEY_UUID, null);
        if (mUUID == null) {
            mUUID = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before load returns and a later
            // instance reads the same one.
            sp.edit().putString(KEY_UUID, mUUID).commit();
        }
    }

    public String getUUID() {
        return mUUID;
    }
}
