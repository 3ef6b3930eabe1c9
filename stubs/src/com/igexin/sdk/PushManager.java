/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk), which the registry does not serve. It has only
 * the members the app calls. There is no push cloud behind it: initialize() turns the service on,
 * gives this installation a client id (kept in preferences) and hands it to the app's receiver by
 * a broadcast of ACTION_PUSH; a push message reaches the app by the same broadcast with the
 * message extras. setTag keeps the tags of a running service.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_PUSH = "com.igexin.sdk.action.push";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_PAYLOAD = "payload";

    private static final String SP_NAME = "igexin_standin";
    private static final String KEY_ON = "on";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_TAGS = "tags";

    private static PushManager sInstance;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences sp = sp(context);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putBoolean(KEY_ON, true).putString(KEY_CLIENT_ID, clientId).commit();

        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CLIENT_ID, clientId);
        context.sendBroadcast(intent);
    }

    public boolean isPushTurnedOn(Context context) {
        return sp(context).getBoolean(KEY_ON, false);
    }

    public void stopService(Context context) {
        sp(context).edit().putBoolean(KEY_ON, false).commit();
    }

    /**
     * 0 when the tags are kept; 1 while the service is not running.
     */
    public int setTag(Context context, Tag[] tags) {
        if (!isPushTurnedOn(context)) {
            return 1;
        }
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tags) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tag.getName());
        }
        sp(context).edit().putString(KEY_TAGS, sb.toString()).commit();
        return 0;
    }
}
