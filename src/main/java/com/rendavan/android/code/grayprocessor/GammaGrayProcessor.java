/*
 * Stretches contrast around the crop's average brightness, then applies a gamma of r to every byte
 * of the frame.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;
import android.util.Log;

import com.rendavan.android.code.ByteArrayCache;

public class GammaGrayProcessor implements GrayProcessor {

    private float r = 1.0f;

    public GammaGrayProcessor(float r) {
        this.r = r;
    }

    @Override
    public byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height, Rect cropRect) {
        byte[] tempData = byteArrayCache.get(width * height);

        float grayAverage = 0;
        int count = 0;
        for (int y = cropRect.top; y < cropRect.bottom; y++) {
            for (int x = cropRect.left; x < cropRect.right; x++) {
                float gray = (data[y * width + x] & 0xff) / 255.0f;
                grayAverage += gray;
                count += 1;
            }
        }

        grayAverage /= count;

        float range = 0.15f;
        // The half-width of the window is at most 0.15 and no larger than the distance from the
        // average to 0 or 1: an average of 0.1 gives 0.1, so the window runs from 0 to 0.2.
        float lowerBound = Math.min(range, Math.min(1.0f - grayAverage, grayAverage));
        Log.i("GrayProcessor", "TestGrayProcessor grayAverage=" + grayAverage + " range=" + lowerBound);

        for (int x = 0; x < data.length; x++) {
            float grayInt = data[x] & 0xff;
            float grayFloat = grayInt / 255.0f;

            // Values map linearly from the window onto 0..1, capped above by min and below by the
            // max inside pow: with average 0.5 and half-width 0.15, 0.35 becomes 0 and 0.65
            // becomes 1.
            float gray = Math.min((grayFloat - grayAverage + lowerBound) / (lowerBound * 2), 1.0f);
            double powered = Math.pow(Math.max(0, gray), r);

            tempData[x] = (byte) (powered * 255);
        }

        return tempData;
    }
}
