/*
 * Wraps the GeTui PushManager singleton and a private preferences file named GEXIN_PUSH. start and
 * stop turn the push service on and off, and setTags and clearTags replace the tag set registered
 * with the service. The user ID is cached in preferences, and clear resets both the tags and the
 * preferences file. Every method goes through getContext, so the weakly held application context
 * must still be available when they run.
 */
package com.elrevan.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeXinPushAPI {
    public static final String SP_NAME = "GEXIN_PUSH";
    public static final String KEY_TAGS = "TAGS";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_LAST_SET_TAG_TIME = "LAST_SET_TAG_TIME";
    private static final String TAG = "GeXinPushAPI";
    /**
     * Only the application context is kept, weakly, so an activity passed in is not retained.
     */
    private WeakReference<Context> mContext;

    public GeXinPushAPI(Context context) {
        super();
        if (context == null) {
            throw new NullPointerException();
        }
        mContext = new WeakReference<Context>(context.getApplicationContext());
    }

    public void initialize() {
        Log.v(TAG, "initialize");
    }

    public Context getContext() {
        return mContext.get();
    }

    public boolean isStarted() {
        // Asks the push SDK directly; no state is kept in this class.
        return PushManager.getInstance().isPushTurnedOn(getContext().getApplicationContext());
    }

    public void start() {
        // Read only for logging; initialize is called whether or not push is already on.
        boolean isPushTurnedOn = PushManager.getInstance().isPushTurnedOn(getContext().getApplicationContext());
        Log.v(TAG, "start, isPushTurnedOn: " + isPushTurnedOn);

        PushManager.getInstance().initialize(getContext().getApplicationContext());
    }

    public void stop() {
        boolean isPushTurnedOn = PushManager.getInstance().isPushTurnedOn(getContext().getApplicationContext());
        Log.v(TAG, "stop, isPushTurnedOn: " + isPushTurnedOn);
        PushManager.getInstance().stopService(getContext().getApplicationContext());
    }

    /**
     * Null is treated as an empty list, so an empty tag array is sent to the service. Returns true
     * only when setTag returns 0.
     */
    public boolean setTags(List<String> tags) {
        if (tags == null) {
            tags = new ArrayList<>();
        }

        Log.v(TAG, "setTags: " + Arrays.toString(tags.toArray()));
        int size = tags.size();
        Tag[] t = new Tag[size];
        for (int i = 0; i < tags.size(); i++) {
            String st = tags.get(i);
            Tag tab = new Tag();
            tab.setName(st);
            t[i] = tab;
        }

        // Any non-zero result code from the SDK is reported as false.
        return PushManager.getInstance().setTag(getContext().getApplicationContext(), t) == 0;
    }

    private void clearTags() {
        Log.v(TAG, "clearTags");
        PushManager.getInstance().setTag(getContext().getApplicationContext(), new Tag[0]);
    }

    public String getUserID() {
        // Null when no ID has been stored.
        String userID = getSp().getString(KEY_USER_ID, null);
        Log.v(TAG, "getUserID: " + userID);
        return userID;
    }

    public boolean hasUserID() {
        SharedPreferences sp = getSp();
        // Tests for the key, not the value; setUserID never stores null or empty, so a present key
        // holds a non-empty ID.
        return sp.contains(KEY_USER_ID);
    }

    private boolean hasGotUserID() {
        return getUserID() != null;
    }

    /**
     * Package-private; null or empty IDs are ignored, so an existing ID is never overwritten with
     * nothing.
     */
    void setUserID(String userID) {
        Log.v(TAG, "setUserID: " + userID);

        if (userID != null && userID.length() > 0) {
            SharedPreferences sp = getSp();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_USER_ID, userID);
            // commit writes synchronously, so the ID is on disk when this returns.
            editor.commit();
        }
    }

    private SharedPreferences getSp() {
        // Mode 0 is Context.MODE_PRIVATE.
        return getContext().getSharedPreferences(SP_NAME, 0);
    }

    public void clear()
    {
        Log.v(TAG, "clear");

        // Tags are cleared at the push service before the local preferences are wiped, which also
        // removes the stored user ID.
        clearTags();
        getSp().edit().clear().commit();
    }
}
