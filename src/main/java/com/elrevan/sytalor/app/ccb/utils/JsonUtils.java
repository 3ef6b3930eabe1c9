package com.elrevan.sytalor.app.ccb.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values out of the JSON the bank's page and server send; the default when the text is no JSON
 * object or lacks the value.
 */
public class JsonUtils {

    public static String getString(String json, String key, String def) {
        try {
            return new JSONObject(json).optString(key, def);
        } catch (JSONException e) {
            return def;
        }
    }

    public static boolean getBoolean(String json, String key, boolean def) {
        try {
            return new JSONObject(json).optBoolean(key, def);
        } catch (JSONException e) {
            return def;
        }
    }

    public static int getInt(String json, String key, int def) {
        try {
            return new JSONObject(json).optInt(key, def);
        } catch (JSONException e) {
            return def;
        }
    }

    /** The JSON as an object of the class; null when it is no such JSON. */
    public static <T> T jsonToBean(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
