/*
 * Copies the whole frame byte for byte into a buffer from the cache, leaving data itself
 * untouched; width, height and cropRect are ignored.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;

import com.rendavan.android.code.ByteArrayCache;

public class OriginalGrayProcessor implements GrayProcessor {

    @Override
    public byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height, Rect cropRect) {
        byte[] tempData = byteArrayCache.get(data.length);
        System.arraycopy(data, 0, tempData, 0, data.length);
        return tempData;
    }
}
