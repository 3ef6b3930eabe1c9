/*
 * Wraps the legacy android.hardware.Camera API behind the OpenCameraCompact interface: it opens a
 * camera, sets the display orientation and the focus and metering regions, binds a preview
 * texture, picks a preview size and forwards preview frames to a CameraPreviewDataPoster. The
 * camera, surfaceTexture, mPreviewSize, poster and AutoFocusManager are fields shared by all
 * methods, and most setters read the current Camera.Parameters, change them and write them back.
 * The expected order is openCamera, setPreviewTexture, setPreviewSize, startPreview, then
 * stopPreview and closeCamera. startPreview reads mPreviewSize, so setPreviewSize must run before
 * it. Most getters return 0, 1, false or null while no camera is open.
 */
package com.rendavan.android.code.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.rendavan.android.code.OpenCameraCompact;

import java.io.IOException;
import java.util.List;

public class OpenCamera extends OpenCameraCompact {
    //==========================================================================================
    // 常量
    //==========================================================================================
    private static final String TAG = OpenCamera.class.getSimpleName();

    //==========================================================================================
    // 属性（普通属性）
    //==========================================================================================
    private SurfaceTexture surfaceTexture = null;
    /**
     * The open camera; null before openCamera and after closeCamera, and most methods check it
     * before use.
     */
    private Camera camera;
    /**
     * Preview size the driver actually accepted, set by setPreviewSize; it stays null until that
     * call.
     */
    private Point mPreviewSize;
    /**
     * Receives preview callbacks; startPreview creates it on first use and only closeCamera
     * releases it, so it survives stop and start cycles.
     */
    private CameraPreviewDataPoster cameraPreviewDataPoster;
    /**
     * Exists only while preview runs on a non-null surfaceTexture; setTorch stops it and creates a
     * new one around each parameter change.
     */
    private AutoFocusManager autoFocusManager;

    //==========================================================================================
    // 构造函数
    //==========================================================================================
    public OpenCamera(Context context) {
        super(context);
        // Fails at construction, rather than later in openCamera, when the device reports no
        // cameras at all.
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            throw new RuntimeException("This device has no available camera to open");
        }
    }

    //==========================================================================================
    // 对外接口
    //==========================================================================================
    @Override
    public void openCamera(int cameraID, Rect previewRect) {
        camera = Camera.open(cameraID);
        // A null camera is reported as IllegalArgumentException; exceptions thrown by Camera.open
        // itself propagate unchanged.
        if (camera == null) throw new IllegalArgumentException();
        Camera.Parameters parameters = camera.getParameters();

        if (parameters != null) {
            // Requests planar YV12 preview frames; this and the later settings only take effect in
            // the single setParameters call at the end.
            CameraConfigurationUtils.setPreviewFormat(parameters, ImageFormat.YV12);

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // 得到屏幕宽高
            Point displaySize = new Point();
            display.getSize(displaySize);

            // Turns the display's Surface.ROTATION_* constant into degrees; any other value keeps
            // 0.
            int degrees = 0;
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraID, cameraInfo);

            int result;
            // Front cameras add the display rotation and then mirror it, while back cameras
            // subtract it. Example: a front camera with orientation 270 at rotation 0 gives
            // (270+0)%360=270, then (360-270)%360=90. A back camera with orientation 90 at
            // rotation 90 gives (90-90+360)%360=0.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            Log.i(TAG, "Camera at: " + result);
            // This only rotates what is drawn on screen; the byte arrays passed to the preview
            // callback keep the sensor orientation.
            camera.setDisplayOrientation(result);

            Log.i(TAG, "Preview size on screen: " + mPreviewSize);
            try {
                // Rewrites the caller's rect in place, from screen pixels into centred camera
                // units. Example: on a 1080-wide display, x=0 becomes -1000, x=540 becomes 0 and
                // x=1080 becomes 1000.
                previewRect.left = (int) ((previewRect.left / (float)displaySize.x - 0.5f) * 2000.f);
                previewRect.top = (int) ((previewRect.top / (float)displaySize.y - 0.5f) * 2000.f);
                previewRect.right = (int) ((previewRect.right / (float)displaySize.x - 0.5f) * 2000.f);
                previewRect.bottom = (int) ((previewRect.bottom / (float)displaySize.y - 0.5f) * 2000.f);

                // Any exception during conversion or configuration falls back to safe mode with no
                // region. This includes a null previewRect, which throws on its first field
                // access.
                setDesiredCameraParameters(parameters, false, previewRect);
            } catch(Exception e) {
                setDesiredCameraParameters(parameters, true, null);
            }

            // Everything set above only takes effect here, when the edited parameters are written
            // back.
            camera.setParameters(parameters);

        } else {
            Log.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
        }
    }

    /**
     * Edits the given parameters without applying them, so the caller must pass them to
     * camera.setParameters afterwards. Focus mode is always set. Scene mode, focus area and
     * metering use previewRect only when safeMode is false.
     */
    public void setDesiredCameraParameters(Camera.Parameters parameters, boolean safeMode, Rect previewRect) {
        if (safeMode) {
            Log.w(TAG, "In camera config safe mode -- most settings will not be honored");
        }

        CameraConfigurationUtils.setFocus(parameters, true, true, safeMode);
        if (!safeMode) {

            CameraConfigurationUtils.setBarcodeSceneMode(parameters);
            CameraConfigurationUtils.setFocusArea(parameters, previewRect);
            CameraConfigurationUtils.setMetering(parameters, previewRect);
        }
    }

    @Override
    public void setPreviewTexture(TextureView textureView) {
        if(camera != null) {
            try {
                // With no view, a standalone SurfaceTexture still gives the camera a preview
                // target, so preview can run with nothing on screen.
                if (textureView != null) {
                    surfaceTexture = textureView.getSurfaceTexture();
                } else {
                    surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                }
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed bind surfaceTexture stays null, which stops startPreview and
                // setTorch from creating an AutoFocusManager.
                surfaceTexture = null;
            }
        }
    }

    @Override
    public void setPreviewSize(int w, int h) {
        // No null check here, so openCamera must have succeeded first.
        Camera.Parameters parameters = camera.getParameters();
        mPreviewSize = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, new Point(w, h));
        parameters.setPreviewSize(mPreviewSize.x, mPreviewSize.y);
        camera.setParameters(parameters);
        // The driver may adjust the requested size, so the size is read back and mPreviewSize is
        // made to match what the camera really uses.
        Camera.Size actualPreviewSize = camera.getParameters().getPreviewSize();
        if (actualPreviewSize != null && (mPreviewSize.x != actualPreviewSize.width || mPreviewSize.y != actualPreviewSize.height)) {
            mPreviewSize.x = actualPreviewSize.width;
            mPreviewSize.y = actualPreviewSize.height;
        }
    }

    @Override
    public Point getPreviewSize() {
        return this.mPreviewSize;
    }

    @Override
    public void requestPreviewFrame(Handler handler) {
        if(cameraPreviewDataPoster != null)
            cameraPreviewDataPoster.requestPreviewData(handler);
    }

    @Override
    public void startPreview() {
        if(camera != null) {
            if(cameraPreviewDataPoster == null) {
                // Capacity is the preview pixel count, for example 640x480 gives 307200; the
                // poster is created once and reused on later restarts.
                cameraPreviewDataPoster = new CameraPreviewDataPoster(mPreviewSize.x * mPreviewSize.y);
            }
            // The callback is registered before preview starts, so the first frames already reach
            // the poster.
            camera.setPreviewCallback(cameraPreviewDataPoster);
            camera.startPreview();
            if(surfaceTexture != null) {
                // Autofocus is only set up when a texture was bound; here the manager is
                // constructed but start() is not called on it.
                autoFocusManager = new AutoFocusManager(camera);
            }
        }
    }

    @Override
    public void stopPreview() {
        // Only stops the preview; the camera and the poster stay allocated until closeCamera.
        if(camera != null) camera.stopPreview();
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
    }

    @Override
    public void closeCamera() {
        surfaceTexture = null;
        if(camera != null) {
            // Clearing the callback before release keeps further frames from reaching the poster,
            // which is released just below.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if(cameraPreviewDataPoster != null) {
            cameraPreviewDataPoster.release();
            cameraPreviewDataPoster = null;
        }
    }

    @Override
    public void setTorch(boolean enabled) {
        if(camera != null) {
            // When autofocus is active on a texture, it is stopped before the flash parameters
            // change and a new manager is started afterwards.
            boolean autoFocus = autoFocusManager != null;
            if (autoFocus && surfaceTexture != null) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            Camera.Parameters parameters = camera.getParameters();
            CameraConfigurationUtils.setTorch(parameters, enabled);
            camera.setParameters(parameters);
            if (autoFocus && surfaceTexture != null) {
                autoFocusManager = new AutoFocusManager(camera);
                autoFocusManager.start();
            }
        }
    }

    @Override
    public boolean getTorchState() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                String flashMode = parameters.getFlashMode();
                // Both the ON and TORCH flash modes count as lit.
                return Camera.Parameters.FLASH_MODE_ON.equals(flashMode) ||
                        Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
            }
        }
        return false;
    }

    @Override
    public void setPreviewFPS(int minFPS, int maxFPS) {
        // An inverted range is ignored without any error.
        if (minFPS > maxFPS) {
            return;
        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                CameraConfigurationUtils.setBestPreviewFPS(parameters, minFPS, maxFPS);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public int[] getPreviewFPS() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                int[] s = new int[2];
                // Android fills this with min and max in frames per second times 1000, so 30 fps
                // is reported as 30000.
                parameters.getPreviewFpsRange(s);
                return s;
            }
        }
        return null;
    }

    @Override
    public void setZoom(double targetZoomRatio) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                if (parameters.isZoomSupported()) {
                    Integer zoom = CameraConfigurationUtils.indexOfClosestZoom(parameters, targetZoomRatio);
                    // A null index means no matching zoom step was found, and nothing is written.
                    if (zoom == null) {
                        return;
                    }
                    if (parameters.getZoom() != zoom) {
                        parameters.setZoom(zoom);
                    }
                }
                // Parameters are written back even when zoom is unsupported or unchanged.
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * 获取当前Zoom值
     */
    @Override
    public double getZoomState() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null && parameters.isZoomSupported()) {
                List<Integer> zoomRatios = parameters.getZoomRatios();
                if (zoomRatios == null || zoomRatios.isEmpty()) {
                    return 1;
                }
                // Android zoom ratios are stored times 100, so an entry of 250 at the current
                // index returns 2.5.
                return (float) zoomRatios.get(parameters.getZoom()) / 100.0f;
            }
        }
        return 1;
    }

    @Override
    public double getMaxZoom() {
        // A fixed value that does not depend on the device's zoom ratios.
        return 5;
    }

    @Override
    public void setVideoStabilization(boolean enabled) {
        if (camera == null)
            return;

        Camera.Parameters parameters = camera.getParameters();

        // RuntimeExceptions from these calls, such as setParameters rejecting the value, are
        // printed and swallowed.
        try {
            if (parameters.isVideoStabilizationSupported()) {
                if (parameters.getVideoStabilization() != enabled) {

                    parameters.setVideoStabilization(enabled);
                    camera.setParameters(parameters);
                }
            } else {
                Log.e(OpenCamera.class.getSimpleName(), "This device does not support video stabilization");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getVideoStabilizationState() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                if (parameters.isVideoStabilizationSupported()) {
                    return parameters.getVideoStabilization();
                }
            }
        }
        return false;
    }

    /**
     * 设置曝光补偿
     */
    @Override
    public void setExposureCompensation(float value) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                int minStep = parameters.getMinExposureCompensation();
                int maxStep = parameters.getMaxExposureCompensation();
                float step = parameters.getExposureCompensationStep();

                // Android reports min and max both 0 when exposure compensation is unsupported,
                // and step > 0 guards the division. Example: value 1.0 with step 0.333 rounds to
                // index 3, which is then clamped into the range from minStep to maxStep.
                if (!(minStep == 0 && maxStep == 0) && step > 0.0f) {
                    int exposure = Math.round(value / step);
                    exposure = Math.min(exposure, maxStep);
                    exposure = Math.max(exposure, minStep);
                    if (parameters.getExposureCompensation() != exposure) {
                        parameters.setExposureCompensation(exposure);
                        camera.setParameters(parameters);
                    }
                }
            }
        }
    }

    /**
     * @return 当前曝光值
     */
    @Override
    public float getExposureCompensation() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                // Index times step gives EV, so index 3 with step 0.5 returns 1.5.
                return (float) parameters.getExposureCompensation() * parameters.getExposureCompensationStep() ;
            }
        }
        return 0;
    }

    @Override
    public float getExposureCompensationStep() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                return parameters.getExposureCompensationStep();
            }
        }
        return 0;
    }

    @Override
    public float[] getExposureCompensationRange() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                int minStep = parameters.getMinExposureCompensation();
                int maxStep = parameters.getMaxExposureCompensation();
                float step = parameters.getExposureCompensationStep();

                // Converts step indexes to EV, so -6..6 with step 0.333 gives about -2..2.
                return new float[] {
                    minStep * step, maxStep * step
                };
            }
        }
        return null;
    }
}
