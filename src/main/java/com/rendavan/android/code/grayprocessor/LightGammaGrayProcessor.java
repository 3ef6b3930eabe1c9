/*
 * Brightens the crop area with a gamma drawn at random on each call.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;

import com.rendavan.android.code.ByteArrayCache;

public class LightGammaGrayProcessor implements GrayProcessor {

    private float r = 1.0f;

    public LightGammaGrayProcessor(float r) {
        this.r = r;
    }

    @Override
    public byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height, Rect cropRect) {
        byte[] tempData = byteArrayCache.get(data.length);

        // 随机伽马值
        double r = 0.4f + Math.random() / 2f;

        // Only pixels inside cropRect are written; the rest of the buffer keeps what the cache
        // held.
        for (int y = cropRect.top; y < cropRect.bottom; y++) {
            for (int x = cropRect.left; x < cropRect.right; x++) {
                int index = y * width + x;
                double gray = (data[index] & 0xff) / 255f;
                gray = Math.pow(gray, r);
                tempData[index] = (byte) (gray * 255);
            }
        }
        return tempData;
    }
}
