package com.rendavan.android.code.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Picks and sets camera parameters for scanning. Each setter changes only the Parameters object;
 * the caller writes it to the camera.
 */
final class CameraConfigurationUtils {
    private static final String TAG = "CameraConfiguration";

    /**
     * Preview sizes whose aspect ratio differs from the screen's by more than this are skipped.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    private CameraConfigurationUtils() {
    }

    static void setPreviewFormat(Camera.Parameters parameters, int format) {
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        if (formats != null && formats.contains(format)) {
            parameters.setPreviewFormat(format);
        }
    }

    /**
     * Continuous focus when allowed, else auto focus; without autoFocus (or when neither is
     * supported outside safe mode) macro or extended depth of field.
     */
    static void setFocus(Camera.Parameters parameters, boolean autoFocus, boolean disableContinuous, boolean safeMode) {
        List<String> modes = parameters.getSupportedFocusModes();
        String mode = null;
        if (autoFocus) {
            if (safeMode || disableContinuous) {
                mode = findValue(modes, Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                mode = findValue(modes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (!safeMode && mode == null) {
            mode = findValue(modes, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }

    static void setBarcodeSceneMode(Camera.Parameters parameters) {
        String mode = findValue(parameters.getSupportedSceneModes(), Camera.Parameters.SCENE_MODE_BARCODE);
        if (mode != null) {
            parameters.setSceneMode(mode);
        }
    }

    /**
     * @param area in camera units, -1000..1000 on both axes
     */
    static void setFocusArea(Camera.Parameters parameters, Rect area) {
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
    }

    static void setMetering(Camera.Parameters parameters, Rect area) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
    }

    /**
     * The supported preview size that matches the screen exactly, else the largest one whose
     * aspect ratio is close to the screen's, else the current one. Camera sizes are landscape, so
     * a portrait screen is compared turned.
     */
    static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? null : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return best;
        }
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        double screenAspect = screenLong / (double) screenShort;
        int bestPixels = 0;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (longSide == screenLong && shortSide == screenShort) {
                return new Point(size.width, size.height);
            }
            int pixels = size.width * size.height;
            double distortion = Math.abs(longSide / (double) shortSide - screenAspect);
            if (pixels >= MIN_PREVIEW_PIXELS && distortion <= MAX_ASPECT_DISTORTION && pixels > bestPixels) {
                bestPixels = pixels;
                best = new Point(size.width, size.height);
            }
        }
        Log.i(TAG, "Preview size for screen " + screenResolution + ": " + best);
        return best;
    }

    static void setTorch(Camera.Parameters parameters, boolean on) {
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? findValue(modes, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON)
                : findValue(modes, Camera.Parameters.FLASH_MODE_OFF);
        if (mode != null && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
        }
    }

    /**
     * The widest supported range (in frames per second times 1000) lying within min..max frames
     * per second.
     */
    static void setBestPreviewFPS(Camera.Parameters parameters, int minFPS, int maxFPS) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return;
        }
        int[] best = null;
        for (int[] range : ranges) {
            int low = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int high = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (low >= minFPS * 1000 && high <= maxFPS * 1000
                    && (best == null || high - low > best[1] - best[0])) {
                best = new int[]{low, high};
            }
        }
        if (best != null) {
            parameters.setPreviewFpsRange(best[0], best[1]);
        }
    }

    /**
     * @return the zoom index whose ratio is nearest the target ratio, or null without zoom ratios
     */
    static Integer indexOfClosestZoom(Camera.Parameters parameters, double targetZoomRatio) {
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null || ratios.isEmpty()) {
            return null;
        }
        double target = 100.0 * targetZoomRatio;
        int bestIndex = 0;
        for (int i = 1; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - target) < Math.abs(ratios.get(bestIndex) - target)) {
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    private static String findValue(Collection<String> supported, String... wanted) {
        if (supported != null) {
            for (String value : wanted) {
                if (supported.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }
}
