/*
 * Turns each line of the reader into an E by parsing it as JSON with Gson, so the input must hold
 * one JSON value per line.
 */
package net.jalvaria.util;

import com.google.gson.Gson;

import java.io.BufferedReader;

public class GsonBufferedReaderEnumeration<E> extends BufferedReaderEnumeration<E> {
    private Gson mGson;

    public GsonBufferedReaderEnumeration(BufferedReader reader, Class<E> clazz) {
        super(reader, clazz);
        mGson = new Gson();
    }

    @Override
    protected E createItem(String line, Class<E> clazz) {
        return mGson.fromJson(line, clazz);
    }
}
