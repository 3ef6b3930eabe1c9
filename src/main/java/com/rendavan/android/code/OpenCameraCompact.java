/*
 * Abstract camera contract used by the scanner. It covers preview surface, size and frame rate,
 * torch, zoom, exposure, stabilization, opening and closing, and handing preview frames to a
 * decode-thread Handler. open is the factory and always builds an OpenCamera. Static helpers check
 * sizes against fixed aspect ratios and probe camera2 hardware support. The Context is held
 * softly, so getContext can return null once it is cleared.
 */
package com.rendavan.android.code;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;

import com.rendavan.android.code.camera.OpenCamera;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class OpenCameraCompact {

    /**
     * Width:height pairs accepted by isLegalResolution, which tests them by exact integer
     * divisibility rather than by a floating-point ratio.
     */
    private static final Point[] LEGAL_RESOLUTION = new Point[]{
            new Point(4, 3), new Point(3, 2), new Point(5, 3), new Point(16, 9),
            new Point(8, 5), new Point(5, 4), new Point(25, 16)};
    private static final String TAG = OpenCameraCompact.class.getSimpleName();

    public static final float MIN_RESOLUTION_PIXEL_DEVIATION = -0.2f;

    public static final float MAX_RESOLUTION_PIXEL_DEVIATION = 1.5f;

    public static final float MAX_ASPECT_DISTORTION = 0.3f;

    private SoftReference<Context> mContextSoftReference;

    public static final int NO_REQUESTED_CAMERA = -1;

    public OpenCameraCompact(Context context) {
        this.mContextSoftReference = new SoftReference<>(context);
    }

    public Context getContext() {
        return mContextSoftReference != null ? mContextSoftReference.get() : null;
    }

    /**
     * 加载相机
     *
     * @param context
     * @param camera  相机的Id（当前未使用）
     * @return
     */
    public static OpenCameraCompact open(Context context, int camera) {
        OpenCameraCompact compact = null;
        OpenCamera openCamera = new OpenCamera(context);
        compact = openCamera;
        Log.i(TAG, "initial camera:" + compact.getClass().getName());
        return compact;
    }

    /**
     * 判断硬件是否支持camera2库的开发模型
     *
     * @param context
     * @param camera  相机在相机Id列表中的下标
     * @return
     */
    private static boolean isCamera2Available(Context context, int camera) {
        // camera is an index into getCameraIdList, so an out-of-range value makes the array lookup
        // throw.
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (cameraManager.getCameraIdList().length == 0) {
                throw new RuntimeException("This device has no available camera to open");
            }
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[camera]);
            Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (level == null) return false;
            // LEGACY and LIMITED devices pass only if they accept all four request keys, which
            // back the zoom, exposure, torch and stabilization controls below. Any other reported
            // level passes outright.
            if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY ||
                    level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                List<CaptureRequest.Key<?>> requests = characteristics.getAvailableCaptureRequestKeys();
                return requests.contains(CaptureRequest.SCALER_CROP_REGION) &&
                        requests.contains(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION) &&
                        requests.contains(CaptureRequest.FLASH_MODE) &&
                        requests.contains(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE);
            } else {
                return true;
            }
        } catch (CameraAccessException e) {
        }
        return false;
    }

    /**
     * 判断分辨率是否符合条件
     *
     * @param width
     * @param height
     * @return
     */
    public static boolean isLegalResolution(int width, int height) {
        for (int i = 0; i < LEGAL_RESOLUTION.length; i++) {
            Point ratio = LEGAL_RESOLUTION[i];
            // For example, 1920x1080 fails 4:3, 3:2 and 5:3 but passes 16:9 with 120 on both
            // sides. 1366x768 divides evenly by no pair and returns false.
            if (width % ratio.x == 0 && height % ratio.y == 0 &&
                    (width / ratio.x == height / ratio.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * assign a SurfaceTexture for camera
     *
     * @param surfaceTexture
     */
    public abstract void setPreviewTexture(TextureView surfaceTexture);

    /**
     * set the camera preview size
     *
     * @param width
     * @param height
     */
    public abstract void setPreviewSize(int width, int height);

    public abstract Point getPreviewSize();

    /**
     * set the preview fps, when min == max, the camera model is a
     * fixed rate, otherwise is a fluid rate, the camera will try to
     * maintain a high frame rate for as much time as possible
     *
     * @param min min fps
     * @param max max fps
     */
    public abstract void setPreviewFPS(int min, int max);

    public abstract int[] getPreviewFPS();

    /**
     * @return whether the camera has torched
     */
    public abstract boolean getTorchState();

    public abstract void setTorch(boolean on);

    /**
     * zoom 1~max
     *
     * @return
     */
    public abstract double getMaxZoom();

    /**
     * @return zoom ration, >1 -> zoom in, <1 -> zoom out
     */
    public abstract double getZoomState();

    public abstract void setZoom(double zoom);

    /**
     * @return EV
     */
    public abstract float getExposureCompensationStep();

    /**
     * @return [min_EV, max_EV]
     */
    public abstract float[] getExposureCompensationRange();

    public abstract float getExposureCompensation();

    public abstract void setExposureCompensation(float ev);

    public abstract boolean getVideoStabilizationState();

    public abstract void setVideoStabilization(boolean enabled);

    /**
     * 打开相机
     *
     * @param actualFrameRect
     */
    public abstract void openCamera(int cameraId, Rect actualFrameRect);

    /**
     * 关闭相机
     */
    public abstract void closeCamera();

    //################### Preview ######################
    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void requestPreviewFrame(Handler decodeThreadHandler);

}
