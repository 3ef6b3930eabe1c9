/*
 * Looks for the three QR finder patterns in the code region and adjusts camera zoom from the
 * estimated module size in pixels. detect binarizes the cropped luma with ZXing and locates the
 * finders, and the helpers below walk lines between finder centres to measure each finder's
 * black-white-black run. A small module size steps zoom in, and finding no finders resets zoom to
 * 1.
 */
package com.rendavan.android.code.ability;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternFinderAccess;
import com.google.zxing.qrcode.detector.FinderPatternInfo;
import com.rendavan.android.code.CameraCodeCaptor;
import com.rendavan.android.code.CameraManager;
import com.rendavan.android.code.CodeCaptor;

import java.util.HashMap;
import java.util.Map;

public class AutoZoomAbility implements CodeCaptor.Ability {


    @Override
    public void onAbilityRun(byte[] originalData, int dataW, int dataH, Rect codeRegion, CodeCaptor sourceCaptor) {
        if (sourceCaptor instanceof CameraCodeCaptor) {
            CameraCodeCaptor captor = (CameraCodeCaptor) sourceCaptor;
            if (captor.isAutoZoom()) {
                //限速，两次缩放间隔至少500毫秒
                if(System.currentTimeMillis()-lastZoomTime>500) {
                    float mediumModuleCount = detect(originalData, dataW, dataH, codeRegion);
                    CameraManager mManager = captor.getCameraManager();//获得相机管理类
                    // Despite its name the value is an average module size in pixels; below 3 the
                    // zoom grows by a fifth of max zoom, e.g. max 10 at zoom 2 goes to 4. A NaN
                    // size matches neither branch and changes nothing.
                    if (mediumModuleCount < 3 && mediumModuleCount != -1) {//推进
                        lastZoomTime=System.currentTimeMillis();
                        mManager.setZoom(mManager.getZoomState()+(mManager.getMaxZoom()/5d));//割5次放大完成

                    } else if (mediumModuleCount == -1) {
                        // -1 means no finder patterns were found; zoom returns to 1 only when it
                        // is above 1, so repeated misses at zoom 1 do not stamp the timer.
                        if (mManager.getZoomState() > 1) {//拉远
                            lastZoomTime=System.currentTimeMillis();
                            mManager.setZoom(1);
                        }
                    }
                }
            }
        }

    }

    //最后一次缩放时间戳
    private long lastZoomTime=0;

    /**
     * 检测可活动范围内有效类码区域的中位模块数
     *
     * @return 中位模块数，未检测到定位矩阵时返回-1
     */
    private float detect(byte[] originalData,
                         int dataWidth, int dataHeight, Rect codeRegion) {
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.TRY_HARDER, true);

        // A null region searches the whole frame; finder coordinates are relative to this crop,
        // which matches bitMatrix.
        PlanarYUVLuminanceSource source = codeRegion != null ?
                new PlanarYUVLuminanceSource(originalData, dataWidth, dataHeight,
                        codeRegion.left, codeRegion.top,
                        codeRegion.width(), codeRegion.height(),
                        false) :
                new PlanarYUVLuminanceSource(originalData, dataWidth, dataHeight, 0, 0,
                        dataWidth, dataHeight, false);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        try {
            BitMatrix bitMatrix = image.getBlackMatrix();
            FinderPatternFinder finder = new FinderPatternFinder(bitMatrix, null);
            // A failed binarization or finder search throws a ReaderException, which is mapped to
            // -1 below.
            FinderPatternInfo info = FinderPatternFinderAccess.find(finder, hints);
            //检测到了定位矩阵
            FinderPattern topLeft = info.getTopLeft();
            FinderPattern topRight = info.getTopRight();
            FinderPattern bottomLeft = info.getBottomLeft();
            float topleftTopRightModuleCount = calculateModuleSizeOneWay(bitMatrix, topLeft, topRight);
            float topleftBottomLeftModuleCount = calculateModuleSizeOneWay(bitMatrix, topLeft, bottomLeft);
            // Averages the estimates taken along the top edge and the left edge of the code.
            float median = (topleftTopRightModuleCount + topleftBottomLeftModuleCount) / 2;
            return median;
        } catch (ReaderException e) {
            return -1;
        }

    }


    /**
     * Each run spans a finder's 7-module width, so dividing one run by 7, or the sum of two by 14,
     * gives pixels per module; a NaN side is dropped, and NaN is returned when both fail.
     */
    private float calculateModuleSizeOneWay(BitMatrix image, ResultPoint pattern, ResultPoint otherPattern) {
        float moduleSizeEst1 = this.sizeOfBlackWhiteBlackRunBothWays(image, (int) pattern.getX(), (int) pattern.getY(), (int) otherPattern.getX(), (int) otherPattern.getY());
        float moduleSizeEst2 = this.sizeOfBlackWhiteBlackRunBothWays(image, (int) otherPattern.getX(), (int) otherPattern.getY(), (int) pattern.getX(), (int) pattern.getY());
        if (Float.isNaN(moduleSizeEst1)) {
            return moduleSizeEst2 / 7.0F;
        } else {
            return Float.isNaN(moduleSizeEst2) ? moduleSizeEst1 / 7.0F : (moduleSizeEst1 + moduleSizeEst2) / 14.0F;
        }
    }

    /**
     * Adds the run toward the target to the run in the mirrored direction, then subtracts 1
     * because the centre pixel is counted in both.
     */
    private float sizeOfBlackWhiteBlackRunBothWays(BitMatrix image, int fromX, int fromY, int toX, int toY) {
        float result = this.sizeOfBlackWhiteBlackRun(image, fromX, fromY, toX, toY);
        float scale = 1.0F;
        // The mirrored endpoint is clipped to the image edge, and scale shortens the other axis to
        // keep the slope. For example, fromX 10 and toX 40 give otherToX -20, so scale is 10/30
        // and otherToX becomes 0.
        int otherToX = fromX - (toX - fromX);
        int otherToY;
        if (otherToX < 0) {
            scale = (float) fromX / (float) (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= image.getWidth()) {
            scale = (float) (image.getWidth() - 1 - fromX) / (float) (otherToX - fromX);
            otherToX = image.getWidth() - 1;
        }

        otherToY = (int) ((float) fromY - (float) (toY - fromY) * scale);
        scale = 1.0F;
        if (otherToY < 0) {
            scale = (float) fromY / (float) (fromY - otherToY);
            otherToY = 0;
        } else if (otherToY >= image.getHeight()) {
            scale = (float) (image.getHeight() - 1 - fromY) / (float) (otherToY - fromY);
            otherToY = image.getHeight() - 1;
        }

        otherToX = (int) ((float) fromX + (float) (otherToX - fromX) * scale);
        result += sizeOfBlackWhiteBlackRun(image, fromX, fromY, otherToX, otherToY);
        return result - 1.0F;
    }

    private float sizeOfBlackWhiteBlackRun(BitMatrix image, int fromX, int fromY, int toX, int toY) {
        // Steep lines swap axes so the loop always steps one pixel along the longer axis, in
        // Bresenham style.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int tempToX;
        int tempToY;
        int tempFromX;
        int tempFromY;
        if (steep) {
            tempFromX = fromY;
            tempFromY = fromX;
            tempToX = toY;
            tempToY = toX;
        } else {
            tempFromX = fromX;
            tempFromY = fromY;
            tempToX = toX;
            tempToY = toY;
        }

        int dx = Math.abs(tempToX - tempFromX);
        int dy = Math.abs(tempToY - tempFromY);
        int error = -dx / 2;
        int xstep = tempFromX < tempToX ? 1 : -1;
        int ystep = tempFromY < tempToY ? 1 : -1;
        int state = 0;
        int xLimit = tempToX + xstep;
        int y = tempFromY;

        for (int x = tempFromX; x != xLimit; x += xstep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // This reads as (state == 1) == pixel: states 0 and 2 advance on white and state 1 on
            // black, so the walk crosses the centre black, the white ring and the outer black
            // ring. Leaving the outer ring returns the distance walked.
            if (state == 1 == image.get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, tempFromX, tempFromY);
                }

                ++state;
            }

            error += dy;
            if (error > 0) {
                if (y == tempToY) {
                    break;
                }

                y += ystep;
                error -= dx;
            }
        }

        // Reaching the line's end while still in the outer black ring counts the full length; any
        // other stop yields NaN.
        return state != 2 ? Float.NaN : MathUtils.distance(xLimit, tempToY, tempFromX, tempFromY);
    }








}
