/*
 * Runs one camera through the camera2 API, showing its output on a TextureView and passing YUV
 * frames to a CameraPreviewDataPoster through an ImageReader. The calls must come in this order.
 * First, openCamera resolves the camera ID and characteristics. Next, setPreviewSize picks an
 * output size, and then setPreviewTexture opens the device. The device's onOpened callback calls
 * startPreview, which does nothing until both the device and the preview size exist. startPreview
 * builds a fresh shared request builder and session, and later calls to setTorch, setPreviewFPS,
 * setZoom, setVideoStabilization and setExposureCompensation each change that builder and reissue
 * the repeating request through updatePreview. Session callbacks and frame delivery run on a
 * HandlerThread that is started by startPreview and stopped by stopPreview.
 */
package com.rendavan.android.code.camera2;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.rendavan.android.code.OpenCameraCompact;

import java.util.ArrayList;
import java.util.List;

public class OpenCamera extends OpenCameraCompact {
    private static final String TAG = OpenCamera.class.getSimpleName();
    /**
     * Each table maps a Surface rotation constant to degrees; INVERSE_ORIENTATIONS holds the
     * DEFAULT_ORIENTATIONS value shifted by 180 degrees, e.g. ROTATION_0 gives 90 here and 270
     * there.
     */
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();
    private static final int SENSOR_ORIENTATION_DEFAULT_DEGREES = 90;
    private static final int SENSOR_ORIENTATION_INVERSE_DEGREES = 270;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private CameraDevice mCameraDevice;
    /**
     * Chosen by setPreviewSize; it sizes the SurfaceTexture buffer, the ImageReader and the
     * transform, and startPreview waits for it to be non-null.
     */
    private Size mPreviewSize;
    private Point mPreviewSizePoint;
    /**
     * This builder is shared by every control setter and is replaced on each startPreview, so
     * settings made before a restart are not carried over.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    private CameraCaptureSession mPreviewSession;
    /**
     * This is the camera2 string ID looked up by index in openCamera, not the integer index passed
     * in.
     */
    private String cameraId;
    private Integer mSensorOrientation;
    /**
     * This rectangle is in default-display pixels; getMeteringAreaRect scales it into sensor crop
     * coordinates for the autofocus region.
     */
    private Rect mFrameRect;

    private ImageReader mImageReader;
    CameraPreviewDataPoster mCameraPreviewDataPoster;

    CameraCharacteristics mCameraCharacteristics;

    TextureView mTextureView;

    static {
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    /**
     * The device only becomes usable here. Because onOpened goes straight to startPreview,
     * setPreviewSize must already have run, or the preview waits for a later explicit
     * startPreview. After a disconnect or an error the device is cleared, so startPreview and
     * updatePreview return without doing anything.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            OpenCamera.this.startPreview();
            Log.i(TAG, "StateCallback:onOpened");
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.i(TAG, "StateCallback:onDisconnected");
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int i) {
            Log.i(TAG, "StateCallback:onError:" + i);
            camera.close();
            mCameraDevice = null;
        }
    };

    public OpenCamera(Context context) {
        super(context);
    }

    @Override
    public void openCamera(int cameraId, Rect frameRect) {
        mFrameRect = frameRect;
        CameraManager cameraService = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            this.cameraId = cameraService.getCameraIdList()[cameraId];
            mCameraCharacteristics = cameraService.getCameraCharacteristics(this.cameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This filters candidates and returns a size. A size is kept only if its area is within -20%
     * to +150% of the requested area and it passes isLegalResolution. Its sides are swapped to
     * match the request's orientation, and its aspect ratio must be within 0.3 of the requested
     * ratio. An exact size match returns at once; otherwise the smallest ratio gap wins, and ties
     * go to the closest area. Example: a request of 1080x1920 skips 1280x720 (area -56%) and
     * returns 1920x1080 on an exact match after the swap. Without that size, 2560x1440 (area +78%,
     * ratio gap 0) would win. If nothing passes, choices[0] is returned.
     */
    private static Size chooseOptimalSize(Size[] choices, int width, int height, Size aspectRatio) {
        double ratio = (double) aspectRatio.getWidth() / aspectRatio.getHeight();
        boolean vertical = aspectRatio.getWidth() < aspectRatio.getHeight();
        double aspectSize = aspectRatio.getWidth() * aspectRatio.getHeight();
        double minDifference = 1;
        float staticDifference = -0.2f;
        Size bigEnough = null;
        for (Size option : choices) {
            int size = option.getWidth() * option.getHeight();
            double oldMinDifference = minDifference;
            // relative area difference to the requested size
            float difference = (float) (size - aspectSize) / (float) aspectSize;
            if (difference < -0.2f || difference > 1.5f) continue;
            if (!isLegalResolution(option.getWidth(), option.getHeight())) continue;
            int w = vertical ? option.getHeight() : option.getWidth();
            int h = vertical ? option.getWidth() : option.getHeight();

            minDifference = Math.abs((double) w / h - ratio);
            if (minDifference > 0.3f) {
                minDifference = oldMinDifference;
                continue;
            }
            if (w == aspectRatio.getWidth() && h == aspectRatio.getHeight()) {
                return option;
            }
            if (bigEnough == null) {
                bigEnough = option;
                staticDifference = difference;
                oldMinDifference = minDifference;
            }
            if (minDifference < oldMinDifference) {
                staticDifference = difference;
                bigEnough = option;
                oldMinDifference = minDifference;
            } else if (minDifference == oldMinDifference && Math.abs(difference) < Math.abs(staticDifference)) {
                staticDifference = difference;
                bigEnough = option;
            }
            // keep the smallest ratio difference seen so far
            minDifference = oldMinDifference;
        }
        if (bigEnough != null) {
            Log.i(TAG, "Using largest suitable preview size: " + bigEnough);
            return bigEnough;
        }
        return choices[0];
    }

    @Override
    public void setPreviewTexture(TextureView textureView) {
        mTextureView = textureView;
        CameraManager cameraService = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraService.openCamera(cameraId, mStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null)
            throw new RuntimeException("This device support camera2 not good. Use camera instead");
        Size viewSize = new Size(width, height);

        mPreviewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height, viewSize);
        mPreviewSizePoint = new Point(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        configureTransform(width, height);
    }

    @Override
    public Point getPreviewSize() {
        return mPreviewSizePoint;
    }

    @Override
    public void requestPreviewFrame(Handler handler) {
        if (mCameraPreviewDataPoster != null)
            mCameraPreviewDataPoster.requestPreviewData(handler);
    }

    /**
     * Captures in flight are aborted before the session closes. The ImageReader is closed too,
     * because startPreview makes a new one each time.
     */
    private void closePreviewSession() {
        if (mPreviewSession != null) {
            try {
                mPreviewSession.abortCaptures();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            mPreviewSession.close();
            mPreviewSession = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    /**
     * This does nothing while a handler exists, so repeated startPreview calls share one thread.
     */
    private void startBackgroundThread() {
        if (mBackgroundHandler == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    /**
     * quitSafely lets queued messages run before the looper ends, and join waits for the thread.
     * If interrupted, the fields stay set and the next startBackgroundThread reuses them.
     */
    private void stopBackgroundThread() {
        if (mBackgroundHandler != null) {
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startPreview() {
        // The device and size come from separate callbacks, so whichever of onOpened or an
        // explicit call arrives last actually starts the preview.
        if (mCameraDevice == null || mPreviewSize == null) return;
        try {
            startBackgroundThread();

            closePreviewSession();
            // The STILL_CAPTURE template is used as the preview request. Any earlier builder, with
            // its torch, zoom and fps settings, is dropped here.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            List<Surface> surfaces = new ArrayList<>();

            if (mTextureView != null) {
                SurfaceTexture texture = mTextureView.getSurfaceTexture();
                // The SurfaceTexture's buffer is set to the chosen preview size so the camera
                // output is not rescaled to the view's own size.
                texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());

                Surface previewSurface = new Surface(texture);
                mPreviewBuilder.addTarget(previewSurface);

                surfaces.add(previewSurface);
            }
            // This reader holds YUV_420_888 frames of the preview size, at most 2 at once.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // The poster is created only once, with a length of width*height from the first
            // preview size, and is reused on later restarts.
            if (mCameraPreviewDataPoster == null)
                mCameraPreviewDataPoster = new CameraPreviewDataPoster(mPreviewSize.getWidth() * mPreviewSize.getHeight());
            mImageReader.setOnImageAvailableListener(mCameraPreviewDataPoster, mBackgroundHandler);
            mPreviewBuilder.addTarget(mImageReader.getSurface());
            // The session must be created with every surface that the request targets, so each
            // target added to the builder is also listed here.
            surfaces.add(mImageReader.getSurface());


            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    // The session exists only now, so the focus region, auto control mode and
                    // barcode scene mode are set before the first repeating request goes out.
                    mPreviewSession = cameraCaptureSession;
                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(getMeteringAreaRect(), MeteringRectangle.METERING_WEIGHT_MAX)});
                    mPreviewBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                    mPreviewBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_BARCODE);
                    updatePreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                }
            }, mBackgroundHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void configureTransform(int viewWidth, int viewHeight) {
        if (mTextureView != null && mPreviewSize != null && getContext() != null) {
            WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            //获取屏幕旋转角度,0表示未旋转状态,1,2,3分别表示旋转90,180,270度
            int rotation = window.getDefaultDisplay().getRotation();
            // Only the two landscape rotations are transformed. ROTATION_90 (value 1) rotates by
            // 90*(1-2) = -90 degrees, and ROTATION_270 (value 3) by +90. The scale takes the
            // larger of the view/preview height and width ratios, so the preview covers the whole
            // view and the overflow is cropped.
            Matrix matrix = new Matrix();
            //View矩形
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            //预览矩形
            RectF previewRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
            //预览中心点设置成View中心
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            //双方都是横屏不需要变换
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                //前面已经置换宽高,因而预览矩形宽高也需要置换
                previewRect.offset(centerX - previewRect.centerX(), centerY - previewRect.centerY());
                //预览大小适应View大小
                matrix.setRectToRect(viewRect, previewRect, Matrix.ScaleToFit.FILL);
                //宽和高的缩放比率
                float scale = Math.max((float) viewHeight / mPreviewSize.getHeight(),
                        (float) viewWidth / mPreviewSize.getWidth());
                //通过等比缩放来完全填充
                matrix.postScale(scale, scale, centerX, centerY);
                //旋转90或270度
                matrix.postRotate(90 * (rotation - 2), centerX, centerY);

            }
            // For ROTATION_0 and ROTATION_180 the matrix is still the identity, which resets any
            // earlier transform on the view.
            mTextureView.setTransform(matrix);
        }
    }

    /**
     * The request is rebuilt from the current builder, so every setter's change takes effect only
     * through this call. Before the session is configured it does nothing.
     */
    private void updatePreview() {
        if (mCameraDevice == null) return;
        if (mPreviewSession != null) {
            try {
                mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPreview() {
        closePreviewSession();
        stopBackgroundThread();
    }

    @Override
    public void closeCamera() {
        mTextureView = null;
        closePreviewSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    @Override
    public void setTorch(boolean mode) {
        // This has no effect before startPreview creates the builder, and a later startPreview
        // turns the torch back to the template's setting.
        if (mPreviewBuilder != null) {
            mPreviewBuilder.set(CaptureRequest.FLASH_MODE, mode ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            updatePreview();
        }
    }

    @Override
    public boolean getTorchState() {
        return mPreviewBuilder != null && mPreviewBuilder.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH;
    }

    @Override
    public void setPreviewFPS(int minFps, int maxFps) {
        // The check minFps < maxFps also keeps the requested span from being zero in the division
        // below.
        if (mPreviewBuilder == null || minFps >= maxFps) return;
        Range<Integer> fps = new Range<Integer>(minFps, maxFps);
        Log.i(TAG, "request fps range [" + minFps + "," + maxFps + "]");
        Range<Integer>[] fpsRanges = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges == null) return;
        Range<Integer> bestRange = null;
        float diffVal = 100f;
        // An exact range match wins at once. Otherwise each range scores by how far its overlap
        // with the request falls short of the requested span. Example: for a request of [15,30],
        // [15,15] overlaps by 0 (score 1), [7,30] overlaps by 15 (score 0), and [30,30] scores 1,
        // so [7,30] is chosen. Range.intersect throws on disjoint ranges, which the catch skips.
        for (Range<Integer> range : fpsRanges) {
            try {
                Range<Integer> intersect = range.intersect(fps);
                if (range.getLower().equals(fps.getLower()) && range.getUpper().equals(fps.getUpper())) {
                    bestRange = range;
                    break;
                }
                float differ = Math.abs(((intersect.getUpper() - intersect.getLower()) / (float) (fps.getUpper() - fps.getLower())) - 1);
                if (differ < diffVal) {
                    diffVal = differ;
                    bestRange = range;
                }
            } catch (Exception e) {
            }

        }
        if (bestRange != null) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestRange);
            updatePreview();
        }
    }

    @Override
    public int[] getPreviewFPS() {
        // This returns null until setPreviewFPS has set a range on the current builder.
        Range<Integer> fpsRange = mPreviewBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        if (fpsRange != null) {
            return new int[]{(int) fpsRange.getLower(), (int) fpsRange.getUpper()};
        } else {
            return null;
        }
    }

    /**
     * The frame rectangle is scaled from display pixels into the current crop region. On a
     * portrait display, the x values scale by the crop height and the y values by the crop width.
     * Example: on a 1080x1920 display with a crop of (1000,750)-(3000,2250), left 270 becomes
     * 270/1080*1500 = 375 and then 1375 after the offset. With no crop set, the active array size
     * is used and the offset is 0.
     */
    private Rect getMeteringAreaRect() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Rect rect = new Rect(mFrameRect);

        Rect currentCropRectangle = mPreviewBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        // setZoom centres the crop region, so the area is moved by the crop's origin.
        int cropLeft = currentCropRectangle != null ? currentCropRectangle.left : 0;
        int cropTop = currentCropRectangle != null ? currentCropRectangle.top : 0;
        if (null == currentCropRectangle) {
            currentCropRectangle = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        if (null != currentCropRectangle) {
            if (size.x < size.y) {
                rect.left = (int) ((rect.left / (float) size.x) * (float) currentCropRectangle.height());
                rect.right = (int) ((rect.right / (float) size.x) * (float) currentCropRectangle.height());
                rect.top = (int) ((rect.top / (float) size.y) * (float) currentCropRectangle.width());
                rect.bottom = (int) ((rect.bottom / (float) size.y) * (float) currentCropRectangle.width());
            } else {
                rect.left = (int) ((rect.left / (float) size.x) * (float) currentCropRectangle.width());
                rect.right = (int) ((rect.right / (float) size.x) * (float) currentCropRectangle.width());
                rect.top = (int) ((rect.top / (float) size.y) * (float) currentCropRectangle.height());
                rect.bottom = (int) ((rect.bottom / (float) size.y) * (float) currentCropRectangle.height());
            }
            rect.offset(cropLeft, cropTop);
        }
        return rect;
    }

    @Override
    public void setZoom(double zoom) {
        // Zoom below 1 is ignored, and values above getMaxZoom are capped.
        if (mPreviewBuilder == null || zoom < 1) return;
        Rect rect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (rect == null) return;
        zoom = Math.min((float) getMaxZoom(), zoom);

        // A centred crop is built in active-array coordinates. Example: a 4000x3000 array at zoom
        // 2 gives 2000x1500 at (1000,750), so the rectangle is (1000,750)-(3000,2250).
        int cropW = (int) (rect.width() / zoom);
        int cropH = (int) (rect.height() / zoom);
        int cropLeft = (rect.width() - cropW) / 2;
        int cropTop = (rect.height() - cropH) / 2;
        Rect cropWidth = new Rect(cropLeft, cropTop, cropLeft + cropW, cropTop + cropH);
        Log.i("Zoom", cropWidth.toString());
        mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropWidth);
        // The focus region is recomputed after the crop changes, because getMeteringAreaRect reads
        // the new SCALER_CROP_REGION.
        mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(getMeteringAreaRect(), MeteringRectangle.METERING_WEIGHT_MAX)});
        updatePreview();
    }

    @Override
    public double getZoomState() {
        if (mPreviewBuilder != null) {
            Rect rect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            Rect scale = mPreviewBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if (rect == null || scale == null) {
                return 1;
            }
            // Zoom is read back as the active width divided by the crop width, e.g. 4000/2000 = 2.
            // It is 1 while no crop is set.
            return (double) rect.width() / scale.width();
        }
        return 1;
    }

    @Override
    public double getMaxZoom() {
        if (mCameraCharacteristics != null) {
            Float max = mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            // Only half the reported maximum digital zoom is allowed, e.g. 8 becomes 4. It is 1
            // when the characteristics or the key are missing.
            if (max != null) return max / 2f;
        }
        return 1;
    }

    @Override
    public void setVideoStabilization(boolean mode) {
        if (mPreviewBuilder == null) return;
        int[] availableVideoStabilization = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (availableVideoStabilization == null) return;
        // The mode is applied only when the device lists it; otherwise the builder is left
        // unchanged.
        for (int i = 0; i < availableVideoStabilization.length; i++) {
            if (availableVideoStabilization[i] == (mode ? CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON : CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF)) {
                mPreviewBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, mode ? CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON : CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                updatePreview();
                break;
            }
        }
    }

    @Override
    public boolean getVideoStabilizationState() {
        return mPreviewBuilder != null && mPreviewBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON;
    }

    @Override
    public void setExposureCompensation(float step) {
        if (mPreviewBuilder != null) {
            Range<Integer> Range = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            // step is in EV and is clamped to the index range times the EV step. It is then turned
            // into an index by truncation. Example: with a step of 1/3 and a range of [-6,6], the
            // limit is ±2 EV, and a request of 0.5 gives index 1, which is 0.333 EV.
            step = Math.max(Range.getLower() * getExposureCompensationStep(), Math.min(step, Range.getUpper() * getExposureCompensationStep()));
            if (getExposureCompensation() != step) {
                Log.i("Exposure", "target=" + step + " SET=" + (int) (step / getExposureCompensationStep()));
                mPreviewBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int) (step / getExposureCompensationStep()));
                updatePreview();
            }
        }
    }

    @Override
    public float getExposureCompensation() {
        if (mPreviewBuilder != null) {
            Integer aeCompensation = mPreviewBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
            // The EV value is the stored integer index times the per-index step.
            return aeCompensation * getExposureCompensationStep();
        }
        return 0;
    }

    @Override
    public float getExposureCompensationStep() {
        if (mCameraCharacteristics != null) {
            // The Rational step is converted to a float, so EV values elsewhere are approximate,
            // e.g. 1/3 becomes 0.33333334.
            return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
        }
        return 0;
    }

    @Override
    public float[] getExposureCompensationRange() {
        // The index range is converted to EV, e.g. [-6,6] with a step of 1/3 gives [-2,2]. The
        // result is null if the device reports no range.
        if (mCameraCharacteristics != null) {
            Range compensationRange = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (compensationRange != null) {
                float step = getExposureCompensationStep();
                return new float[]{(Integer) compensationRange.getLower() * step, (Integer) compensationRange.getUpper() * step};
            }
        }
        return null;
    }
}
