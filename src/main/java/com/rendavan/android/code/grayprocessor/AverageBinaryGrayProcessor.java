/*
 * Binarizes a grayscale frame around the average brightness of its crop area. process first
 * estimates that average by sampling the crop symmetrically from its centre. It then maps every
 * byte of the frame into a cache buffer through a narrow soft threshold band, optionally inverting
 * the output.
 */
package com.rendavan.android.code.grayprocessor;

import android.graphics.Rect;

import com.rendavan.android.code.ByteArrayCache;

public class AverageBinaryGrayProcessor implements GrayProcessor {

    boolean isInverted = false;

    public AverageBinaryGrayProcessor(boolean inverted) {
        isInverted = inverted;
    }

    @Override
    public byte[] process(byte[] data, ByteArrayCache byteArrayCache, int width, int height, Rect cropRect) {
        float grayAverage = getScanAreaPossibleCodeGrayAverage(data, width, height, cropRect);
        byte[] tempData = byteArrayCache.get(data.length);
        float threshold = grayAverage;
        // The thresholds sit 0.05 on either side of the average, clamped to 0..1: an average of
        // 0.5 gives 0.45 and 0.55.
        float upperThreshold = Math.min(threshold + 0.05f, 1.0f);
        float lowerThreshold = Math.max(threshold - 0.05f, 0.0f);
        for (int x = 0; x < data.length; x++) {
            float gray = (data[x] & 0xff) / 255.0f;

            if (gray >= upperThreshold) {
                gray = 1.0f;
            } else if (gray <= lowerThreshold) {
                gray = 0.0f;
            } else {
                // Inside the band, values are stretched linearly over its 0.1 width: byte 128 is
                // about 0.502, giving (0.502 - 0.45) / 0.1 ≈ 0.52 and an output byte of 132.
                gray = (gray - lowerThreshold) / 0.1f;
            }

            if (isInverted) {
                gray = 1.0f - gray;
            }

            tempData[x] = (byte) (gray * 255);
        }

        return tempData;
    }

    private float getScanAreaPossibleCodeGrayAverage(byte[] data, int width, int height, Rect cropRect) {
        int startX = cropRect.centerX();
        int startY = cropRect.centerY();
        float grayAverage = 0;
        int grayCount = 0;
        // 从中心向四个方向对称采样
        for (int y = startY; y < cropRect.bottom; y += 2) {
            for (int x = startX; x < cropRect.right; x += 2) {
                int x1 = x;
                int y1 = y;
                int x2 = startX * 2 - x;
                int y2 = startY * 2 - y;
                float gray1 = (data[y1 * width + x1] & 0xff) / 255.0f;
                if (!shouldIgnoreThisGray(gray1, grayCount, grayAverage / grayCount)) {
                    grayCount += 1;
                    grayAverage += gray1;
                }
                float gray2 = (data[y2 * width + x1] & 0xff) / 255.0f;
                if (!shouldIgnoreThisGray(gray2, grayCount, grayAverage / grayCount)) {
                    grayCount += 1;
                    grayAverage += gray2;
                }
                float gray3 = (data[y1 * width + x2] & 0xff) / 255.0f;
                if (!shouldIgnoreThisGray(gray3, grayCount, grayAverage / grayCount)) {
                    grayCount += 1;
                    grayAverage += gray3;
                }
                float gray4 = (data[y2 * width + x2] & 0xff) / 255.0f;
                if (!shouldIgnoreThisGray(gray4, grayCount, grayAverage / grayCount)) {
                    grayCount += 1;
                    grayAverage += gray4;
                }
            }
        }
        grayAverage /= grayCount;
        return grayAverage;
    }

    private boolean shouldIgnoreThisGray(float gray, int count, float average) {
        boolean ignored = false;
        // Below 100 accepted samples nothing is rejected, so the 0/0 average passed on the first
        // call is never looked at. After that, samples more than 0.25 from the running average are
        // skipped.
        if (count >= 100) {
            boolean outlier = (Math.abs(average - gray) > 0.25f);
            if (outlier) {
                ignored = true;
            }
        }
        return ignored;
    }
}
