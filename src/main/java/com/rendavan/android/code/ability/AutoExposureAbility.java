/*
 * Estimates scene brightness from a sparse grid of luma samples inside the code region and nudges
 * the camera's exposure compensation one step toward a middle band. It acts only for a
 * CameraCodeCaptor with auto exposure enabled, and each call makes at most one step, so correction
 * spreads over successive frames.
 */
package com.rendavan.android.code.ability;

import android.graphics.Rect;

import com.rendavan.android.code.CameraCodeCaptor;
import com.rendavan.android.code.CameraManager;
import com.rendavan.android.code.CodeCaptor;

/**
 * 基于灰度采样计算图像环境亮度的自动曝光能力
 */
public class AutoExposureAbility implements CodeCaptor.Ability {

    /**
     * Sampling stride in pixels for rows and columns alike; a 100x100 region yields 20 x 20 = 400
     * samples.
     */
    private static final int NumberBrightnessPoints = 5;
    /**
     * An average above 140 or below 70 changes exposure; anything from 70 to 140 leaves it alone.
     */
    private static final int mCameraLightUpper = 140;
    private static final int mCameraLightLower = 70;


    @Override
    public void onAbilityRun(byte[] originalData, int dataW, int dataH, Rect codeRegion, CodeCaptor sourceCaptor) {
        if (sourceCaptor instanceof CameraCodeCaptor) {
            CameraCodeCaptor captor = (CameraCodeCaptor) sourceCaptor;
            if (captor.isAutoExposure()) {
                int rowStart = codeRegion.top;
                long allRowTotalBrightness = 0;
                long allRowTotalCount = 0;
                // originalData is indexed as a row-major luma plane of width dataW, so the region
                // must lie inside the frame and be non-empty; an empty region leaves the count at
                // zero and the integer division below throws ArithmeticException.
                for (int row = rowStart; row < codeRegion.bottom; row += NumberBrightnessPoints) {
                    int rowTotalBrightness = 0;
                    int rowTotalCount = 0;
                    int temp = row * dataW;

                    for (int col = codeRegion.left; col < codeRegion.right; col += NumberBrightnessPoints) {
                        // The & 0xff reads each byte as an unsigned brightness from 0 to 255
                        // instead of a negative value.
                        rowTotalBrightness += originalData[temp + col] & 0xff;
                        rowTotalCount++;
                    }
                    allRowTotalBrightness += rowTotalBrightness;
                    allRowTotalCount += rowTotalCount;
                }
                int avg = (int) (allRowTotalBrightness / allRowTotalCount);
                CameraManager mManager = captor.getCameraManager();
                if (avg > mCameraLightUpper) {//亮度值上升
                    float currentCompensation = mManager.getExposureCompensation() - mManager.getExposureCompensationStep();
                    mManager.setExposureCompensation(currentCompensation);
                } else if (avg < mCameraLightLower) {//亮度值下降
                    float currentCompensation = mManager.getExposureCompensation() + mManager.getExposureCompensationStep();
                    mManager.setExposureCompensation(currentCompensation);
                }
            }

        }

    }


}
