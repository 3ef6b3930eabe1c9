/*
 * Turns response text into typed results and closes resources without throwing.
 */
package com.obverix.musdk.httprequest;

import com.google.gson.Gson;

import java.io.Closeable;
import java.lang.reflect.Type;

public class Utils {

    /**
     * Parses a response body; for String the body itself is the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        // A reference check on String.class hands back the text unparsed. Every other type goes
        // through a new Gson, so malformed JSON throws from here.
        if (type == String.class) {
            return (T) json;
        }
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> classType) {
        return fromJson(json, (Type) classType);
    }

    public static void CloseQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
