/*
 * Event payloads convert to and from JSON through Gson, each call creating a fresh Gson instance.
 */
package com.elrevan.userbehaviourcollector;

import com.google.gson.Gson;

public class EventContent {

    public String toJsonString() {
        // Gson serializes using the runtime class, so subclass fields are included.
        return new Gson().toJson(this);
    }

    /**
     * Pass the concrete subclass, since Gson builds that exact type from the JSON.
     */
    public static <T extends EventContent> T fromJsonString(String jsonString, Class<T> clazz) {
        return new Gson().fromJson(jsonString, clazz);
    }

}
