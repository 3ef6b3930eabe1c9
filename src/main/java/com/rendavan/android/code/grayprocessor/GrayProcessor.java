/*
 * Turns a width-by-height grayscale frame into a buffer drawn from the given cache, guided by
 * cropRect.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;

import com.rendavan.android.code.ByteArrayCache;

public interface GrayProcessor {

    byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height,Rect cropRect);
}
