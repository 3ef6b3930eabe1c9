/*
 * Stand-in for the HTTP part of xUtils (com.lidroid.xutils, not served by the registry): the body of
 * a request: text fields and files.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        fields.put(name, value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }
}
