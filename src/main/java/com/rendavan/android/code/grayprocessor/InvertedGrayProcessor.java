/*
 * Inverts each of the first width × height bytes into a cache buffer, so 30 becomes 225; cropRect
 * is not used.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;

import com.rendavan.android.code.ByteArrayCache;

public class InvertedGrayProcessor implements GrayProcessor {
    @Override
    public byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height,Rect cropRect) {
        int size = width * height;
        byte[] tempData = byteArrayCache.get(size);
        for (int i = 0; i < size; i++) {
            tempData[i] = (byte) (255 - (data[i] & 0xff));
        }
        return tempData;
    }
}
