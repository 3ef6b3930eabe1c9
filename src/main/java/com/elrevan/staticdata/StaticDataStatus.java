/*
 * A process-wide record, stored in SharedPreferences under a fixed name, of whether each static
 * data type is Latest or HasUpdate. initialize must run before getInstance, which throws
 * otherwise, and each setStatus writes the whole map back.
 */
package com.elrevan.staticdata;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.jalvaria.util.log.Log;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

public class StaticDataStatus extends AbsSharedPreferencesData {

    public static StaticDataStatus sInstance;

    public static StaticDataStatus getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before use");
        }
        return sInstance;
    }

    @Persist
    private HashMap<String, Status> statusMap = new HashMap<>();

    private StaticDataStatus(Context context) {
        super(context);
    }

    /**
     * Later calls are ignored, and only the application context is kept, so the static field does
     * not hold a shorter-lived context.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new StaticDataStatus(context.getApplicationContext());
            sInstance.load();
        }
    }

    @Override
    public void load() {
        super.load();
        // Covers the case where nothing has been stored yet, so later get and put calls always
        // have a map.
        if (statusMap == null) {
            statusMap = new HashMap<>();
        }
    }

    @Override
    public String getName() {
        return "StaticDataStatus";
    }

    public void setStatus(String dataType, Status status) {
        Log.d("STATIC_RESOURCE", String.format("set status: type=[%s] status=[%s]", dataType, status));
        statusMap.put(dataType, status);
        save();
        Gson gson = new Gson();
        Log.d("STATIC_RESOURCE", "status: " + gson.toJson(statusMap));
    }

    /**
     * Returns null for a type that was never set.
     */
    public Status getStatus(String dataType) {
        return statusMap.get(dataType);
    }
}
