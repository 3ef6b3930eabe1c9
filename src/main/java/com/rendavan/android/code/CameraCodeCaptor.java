/*
 * Runs a camera barcode scanner on an Android activity, taking its settings from a CameraBuilder
 * and driving a CameraManager, a BeepManager and, for automatic torch, an AmbientLightManager.
 * resume() opens the camera, either at once or when the TextureView's surface becomes available,
 * and then starts the scan loop in the private main-thread handler. The loop asks the
 * CameraManager for a preview frame, passes the frame to a DecodeHandler, and on each reply either
 * requests another frame or reports results through handleDecode and plays feedback. pause() stops
 * the loop and closes the camera, and destroy() ends use for good.
 */
package com.rendavan.android.code;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.rendavan.android.code.ability.AutoExposureAbility;
import com.rendavan.android.code.ability.AutoZoomAbility;
import com.rendavan.android.code.controller.MultiThreadController;
import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.decoder.ZBarDecoder;
import com.rendavan.android.code.decoder.ZXingDecoder;
import com.rendavan.android.code.grayprocessor.AverageBinaryGrayProcessor;
import com.rendavan.android.code.grayprocessor.GrayProcessor;
import com.rendavan.android.code.grayprocessor.InvertedGrayProcessor;
import com.rendavan.android.code.grayprocessor.OriginalGrayProcessor;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CameraCodeCaptor extends CodeCaptor {

    private static final String TAG = CameraCodeCaptor.class.getSimpleName();

    /**
     * The activity is held softly; the constructor takes the application context from it, resume()
     * locks its orientation, and it is passed to openDriver when the camera opens.
     */
    private SoftReference<Activity> mActivity;
    private TextureView mTextureView;
    private CameraManager mCameraManager;
    private CaptureMainHandler mCaptureMainHandler;
    private AmbientLightManager ambientLightManager;
    private BeepManager beepManager;

    private ResultCallback mResultCallback;
    private InitialCallback mInitialCallback;
    private CaptureStatusChangeListener mStatusChangeListener;

    /**
     * A value of -1 means "not set": resume() applies the framing size only when both sides are
     * above 0, and the camera id only when it is 0 or more.
     */
    private int width = -1, height = -1, cameraId = -1;
    /**
     * A negative value stops scanning after a successful decode. Zero or more is the delay in ms
     * before the next decode request, and 0 re-requests at once.
     */
    private int mAutoRestartTime = -1;
    private boolean mAutoZoom = false, mAutoExposure = false;
    private TorchMode mTorchMode = TorchMode.OFF;
    private boolean isOnlyScanFrame = false;

    /**
     * Both flags are read in handleResultProcessed after each successful decode.
     */
    private boolean decodedBeep = true, decodedVibrate = true;

    /**
     * initCameraInternal calls this after the camera driver and beep manager open, or passes on
     * the exception when opening fails.
     */
    public interface InitialCallback {
        void onCodeCaptorInitial(CameraCodeCaptor captor);

        void onCodeCaptorError(Exception e);
    }

    /**
     * The listener is handed to the CameraManager in the constructor, which is the only place it
     * is used here.
     */
    public interface CaptureStatusChangeListener {
        void onCameraExposureChanged(float exposureValue);

        void onCameraZoomChanged(double ratio);

        void onTorchChanged(boolean isOn);
    }

    /**
     * The builder is cast to CameraBuilder, so any other Builder type throws ClassCastException.
     * If the superclass left mFactory null, DefaultDecodeFactory supplies the decoders.
     */
    CameraCodeCaptor(Builder builder) {
        super(builder);
        CameraBuilder b = (CameraBuilder) builder;

        if (mFactory == null) {
            mFactory = new DefaultDecodeFactory();
        }

        this.mActivity = new SoftReference<>(b.mActivity);
        this.mTextureView = b.mTextureView;

        this.width = b.width;
        this.height = b.height;
        this.isOnlyScanFrame = b.isOnlyScanFrame;
        this.cameraId = b.cameraId;
        this.mAutoZoom = b.autoZoom;
        this.mAutoExposure = b.autoExposure;
        this.mTorchMode = b.torchMode;
        this.mResultCallback = b.mResultCallback;
        this.mInitialCallback = b.mInitialCallback;
        this.mAutoRestartTime = b.autoRestartTime;
        this.decodedBeep = b.decodedBeep;
        this.decodedVibrate = b.decodedVibrate;

        // The beep manager is only created here. initCameraInternal opens it, and pause() closes
        // it.
        this.beepManager = new BeepManager(mActivity.get(), b.decodedBeepRes);
        // The light sensor manager exists only for AUTO torch, and resume() starts it.
        if (mTorchMode == TorchMode.AUTO) {
            ambientLightManager = new AmbientLightManager(mActivity.get().getApplicationContext());
        }

        mStatusChangeListener = b.mCaptureStatusChangeListener;
        mCameraManager = new CameraManager(mActivity.get().getApplicationContext(), mStatusChangeListener);
        mCameraManager.setVideoStabilization(b.mVideoStabilization);
        mCameraManager.setBestPreviewFPS(b.minFPS, b.maxFPS);

        // Sets compensation to the negated step value, so a step of 2 gives a compensation of -2.
        mCameraManager.setExposureCompensation(-mCameraManager.getExposureCompensationStep());

        mCaptureMainHandler = new CaptureMainHandler(this);
    }

    public boolean isOnlyScanFrame() {
        return isOnlyScanFrame;
    }

    public int getAutoRestartTime() {
        return mAutoRestartTime;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.mAutoZoom = autoZoom;
    }

    public boolean isAutoZoom() {
        return mAutoZoom;
    }

    public boolean isAutoExposure() {
        return mAutoExposure;
    }

    public void setAutoExposure(boolean autoExposure) {
        mAutoExposure = autoExposure;
    }

    /**
     * Setting the current mode again does nothing. Switching to AUTO creates and starts a sensor
     * manager only if none exists, and leaves the torch to it. Any other mode stops and disposes
     * that manager, then sets the torch directly (on only for ON).
     */
    public void setTorch(TorchMode mode) {
        if (mode == mTorchMode) {
            return;
        }

        if (mode == TorchMode.AUTO) {
            if (ambientLightManager == null) {
                ambientLightManager = new AmbientLightManager(mActivity.get().getApplicationContext());
                ambientLightManager.start(getCameraManager());
            }
        } else {
            if (ambientLightManager != null) {
                ambientLightManager.stop();
                ambientLightManager.dispose();
                ambientLightManager = null;
            }

            if (mCameraManager != null)
                mCameraManager.setTorch(mode == TorchMode.ON);
        }

        mTorchMode = mode;
    }

    public TorchMode getTorchState() {
        return mTorchMode;
    }

    @Override
    public List<Ability> getAbilities() {
        // The defaults are built lazily, and an empty list is also replaced, so clearing
        // mAbilities restores the two default abilities on the next call.
        if (mAbilities == null || mAbilities.isEmpty()) {
            mAbilities = new ArrayList<>();
            mAbilities.add(new AutoExposureAbility());
            mAbilities.add(new AutoZoomAbility());
        }
        return mAbilities;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public Handler getMainHandler() {
        return mCaptureMainHandler;
    }

    public void playBeep() {
        beepManager.playBeep();
    }

    public void playVibrate() {
        beepManager.playVibrate();
    }

    /**
     * The orientation lock and the manual framing size and camera id are applied before
     * initCameraInternal opens the driver. If the TextureView has no surface yet, opening waits
     * for mSurfaceTextureListener. Without a TextureView, openDriver receives null.
     */
    public void resume() {
        mActivity.get().setRequestedOrientation(getCurrentOrientation());
        if (ambientLightManager != null)
            ambientLightManager.start(mCameraManager);

        //设置自定义扫码大小
        if (width > 0 && height > 0)
            mCameraManager.setManualFramingRect(width, height);
        //设置相机ID
        if (cameraId >= 0)
            mCameraManager.setManualCameraId(cameraId);

        //开始相机预览
        if (mTextureView != null) {
            if (mTextureView.isAvailable()) {
                if (initCameraInternal()) {
                    mCaptureMainHandler.resume();
                }
            } else {
                // 等待 SurfaceTexture 初始化
                mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            }
        } else {
            if (initCameraInternal())
                mCaptureMainHandler.resume();
        }
    }



    /**
     * When the surface appears, this opens the camera and starts the scan loop, then passes the
     * surface size on to the CameraManager. Returning false from onSurfaceTextureDestroyed tells
     * TextureView not to release the SurfaceTexture itself.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
            if (initCameraInternal()) {
                mCaptureMainHandler.resume();
                mCameraManager.setSurfaceSize(w, h);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            mCameraManager.setSurfaceSize(w, h);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {

        }
    };

    /**
     * The handler's pause() stops preview and destroys the decoder before the driver closes.
     * Removing the listener means a surface arriving after pause cannot reopen the camera.
     */
    public void pause() {
        mCaptureMainHandler.pause();
        if (ambientLightManager != null)
            ambientLightManager.stop();
        beepManager.close();
        mCameraManager.closeDriver();

        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
    }

    /**
     * quitSynchronously clears the handler's reference to this captor, so any message still queued
     * returns early in handleMessage.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (mCaptureMainHandler != null) {
            mCaptureMainHandler.quitSynchronously();
            mCaptureMainHandler = null;
        }
        beepManager.dispose();
        beepManager = null;

        if (ambientLightManager != null) {
            ambientLightManager.dispose();
            ambientLightManager = null;
        }

        mActivity.clear();
        mActivity = null;
        mResultCallback = null;
        mInitialCallback = null;
    }

    /**
     * Chooses a fixed orientation from the current rotation and configuration. For example, a
     * landscape configuration with ROTATION_270 gives REVERSE_LANDSCAPE, and a portrait
     * configuration with ROTATION_90 or ROTATION_180 gives REVERSE_PORTRAIT.
     */
    private int getCurrentOrientation() {
        int rotation = mActivity.get().getWindowManager().getDefaultDisplay().getRotation();
        if (mActivity.get().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // 需要横屏扫码处理
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            // 竖屏扫码处理
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
    }

    /**
     * The handler calls this only after handleDecode has received a non-empty successful result
     * list.
     */
    final void handleResultProcessed() {
        if (decodedBeep) {
            beepManager.playBeep();
        }
        if (decodedVibrate) {
            beepManager.playVibrate();
        }
    }

    /**
     * If the camera is already open, this returns true without reopening, so a second resume or a
     * late surface callback is harmless. On failure it logs the error, reports it through
     * mInitialCallback and returns false, so callers do not start the preview loop.
     */
    final boolean initCameraInternal() {
        if (mCameraManager.isOpen()) {
            Log.w(TAG, "initCameraInternal() while already open -- late SurfaceView callback?");
            return true;
        }

        try {
            mCameraManager.openDriver(mActivity.get(), mTextureView);
            beepManager.open();

            if (mInitialCallback != null) {
                mInitialCallback.onCodeCaptorInitial(this);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);

            if (mInitialCallback != null) {
                mInitialCallback.onCodeCaptorError(e);
            }
            return false;
        }
    }

    /**
     * Supplies the default decode setup: a MultiThreadController, decoders chosen by engine, and
     * four gray processors.
     */
    public static class DefaultDecodeFactory extends DecodeHandler.Factory {
        @Override
        public DecodeHandler.Controller onCreateDecoderController() {
            return new MultiThreadController();
        }

        @Override
        public Decoder[] onCreateDecoders(Engine engine, List<Format> formats) {
            List<Decoder> decoders = new ArrayList<>();

            // Engine.All adds ZXing and then ZBar. Any engine other than All, ZXing or ZBar yields
            // an empty array.
            boolean allEngines = engine == Engine.All;
            if (allEngines || engine == Engine.ZXing) {
                decoders.add(new ZXingDecoder());
            }
            if (allEngines || engine == Engine.ZBar) {
                decoders.add(new ZBarDecoder());
            }

            // A null format list leaves each decoder with its own formats.
            if (formats != null) {
                for (Decoder decoder : decoders) {
                    decoder.setFormats(formats);
                }
            }

            return decoders.toArray(new Decoder[decoders.size()]);
        }

        @Override
        public GrayProcessor[] onCreateGrayProcessors() {
            List<GrayProcessor> processors = new ArrayList<>();

            // The processors are returned in this order: original, inverted, then average
            // binarization with false and with true.
            processors.add(new OriginalGrayProcessor());
            processors.add(new InvertedGrayProcessor());
            processors.add(new AverageBinaryGrayProcessor(false));
            processors.add(new AverageBinaryGrayProcessor(true));

            return processors.toArray(new GrayProcessor[processors.size()]);
        }
    }

    /**
     * Runs the scan loop on the thread of the Looper it was created on. The captor is held softly,
     * and the DecodeHandler exists only between resume() and pause().
     */
    private static final class CaptureMainHandler extends Handler {
        private boolean isFirstPreviewData = true;
        private final SoftReference<CameraCodeCaptor> mCodeCaptor;
        private DecodeHandler mDecoderManager;

        CaptureMainHandler(CameraCodeCaptor codeCaptor) {
            this.mCodeCaptor = new SoftReference<>(codeCaptor);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message message) {
            // Messages are dropped while paused (no decoder) or after quitSynchronously has
            // cleared the captor.
            if (mDecoderManager == null || mCodeCaptor.get() == null) {
                return;
            }

            switch (message.what) {
                // Results arrive here with the flag false. If handleDecode returns true for them,
                // the current decode is disposed.
                case Constants.msg_decode_result:
                    List<Result> failedList = (List<Result>) message.obj;
                    if (failedList != null && !failedList.isEmpty() && mCodeCaptor.get().handleDecode(failedList, false)) {
                        // 当前解码操作完成，停止扫码
                        mDecoderManager.disposeDecode();
                    }
                    break;

                // An empty or null list requests the next frame. Otherwise results go to
                // handleDecode with true and feedback is played. A negative restart time leaves
                // the loop idle until requestDecode is called again, for example by resume().
                case Constants.msg_decode_complete:
                    List<Result> successedList = (List<Result>) message.obj;
                    if (successedList == null || successedList.isEmpty()) {
                        requestPreviewData();
                    } else {
                        mCodeCaptor.get().handleDecode(successedList, true);
                        mCodeCaptor.get().handleResultProcessed();

                        int restartTime = mCodeCaptor.get().getAutoRestartTime();
                        if (restartTime >= 0) {
                            requestDecode(restartTime);
                        }
                    }
                    break;

                case Constants.msg_decode_data:
                    // 预览帧数据，第一帧丢弃
                    if (isFirstPreviewData) {
                        isFirstPreviewData = false;
                        requestPreviewData();
                        break;
                    }

                    // A null rect means the whole preview frame is decoded. Otherwise only the
                    // framing rect, in preview coordinates, is decoded.
                    Point size = mCodeCaptor.get().getCameraManager().getPreviewResolution();
                    Rect rect = mCodeCaptor.get().isOnlyScanFrame() ?
                            mCodeCaptor.get().getCameraManager().getFramingRectInPreview() : null;

                    DecodeData decodeData = new DecodeData.ByteDecodeData((byte[]) message.obj, size.x, size.y, rect);
                    mDecoderManager.decode(decodeData);
                    // The message's reference to the frame bytes is dropped once they are wrapped
                    // in the DecodeData.
                    message.obj = null;
                    break;

                case Constants.msg_request_decode:
                    // 请求预览帧
                    requestPreviewData();
                    break;

                default:
                    break;
            }
        }

        /**
         * Preview must start before the first frame request. The DecodeHandler is created only
         * once per resume, and requestDecode(0) starts the loop.
         */
        void resume() {
            mCodeCaptor.get().getCameraManager().startPreview();
            if (mDecoderManager == null) {
                this.mDecoderManager = new DecodeHandler(mCodeCaptor.get(), this);
            }
            requestDecode(0);
        }

        void pause() {
            isFirstPreviewData = true;
            mCodeCaptor.get().getCameraManager().stopPreview();
            if (mDecoderManager != null) {
                mDecoderManager.destroy();
                mDecoderManager = null;
            }
        }

        /**
         * Clearing the soft reference first makes handleMessage ignore later messages. The decoder
         * is then destroyed and a garbage collection is requested.
         */
        void quitSynchronously() {
            mCodeCaptor.clear();
            if (mDecoderManager != null) {
                mDecoderManager.destroy();
                mDecoderManager = null;
            }
            System.gc();
        }

        /**
         * Pending decode requests are removed first, so at most one stays queued. With no decoder,
         * the call does nothing.
         */
        protected void requestDecode(int delayedMs) {
            if (mDecoderManager != null) {
                removeMessages(Constants.msg_request_decode);

                if (delayedMs > 0) {
                    sendEmptyMessageDelayed(Constants.msg_request_decode, delayedMs);
                } else {
                    sendEmptyMessage(Constants.msg_request_decode);
                }
            }
        }

        /**
         * Asks the CameraManager for one preview frame with this handler as the target. Frame
         * bytes are handled in the msg_decode_data case.
         */
        private void requestPreviewData() {
            mCodeCaptor.get().getCameraManager().requestPreviewFrame(this);
        }
    }
}
