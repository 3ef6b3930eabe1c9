package com.rendavan.android.code;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TextureView;

import com.google.zxing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CodeCaptor {
    protected DecodeHandler.Factory mFactory;
    protected List<Format> mFormats;
    protected Engine mEngine;
    protected ResultCallback mResultCallback;
    protected List<Ability> mAbilities;

    public static CameraBuilder forCamera(Activity activity){
        return new CameraBuilder(activity);
    }

    public static BitmapBuilder forBitmap(){
        return new BitmapBuilder();
    }

    /**
     * mAbilities is not filled from the builder and stays null here, so getAbilities may return
     * null. mFormats is a copy of the builder's list.
     */
    CodeCaptor(Builder builder){
        mFactory=builder.mFactory;
        mFormats=new ArrayList<Format>(builder.mFormats);
        mEngine=builder.mEngine;
        mResultCallback=builder.mResultCallback;
    }

    /**
     * 获取用户自定义的扫码工厂实例，如果没有设定则返回null
     * @return null或自定义的扫码工厂实例
     */
    public DecodeHandler.Factory getFactory() {
        return mFactory;
    }

    public List<Format> getFormats() {
        return mFormats;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public ResultCallback getResultCallback() {
        return mResultCallback;
    }

    public List<Ability> getAbilities() {
        return mAbilities;
    }

    /**
     * With no callback set, every result is treated as not handled.
     */
    final boolean handleDecode(List<Result> results, boolean isAlive){
        if (mResultCallback!=null)
            return mResultCallback.onHandleDecodeResult(this, results, isAlive);
        return false;
    }

    public void destroy(){
        // Abilities are optional, so null is tolerated here. The formats list is expected to be
        // present.
        if (mAbilities !=null){
            mAbilities.clear();
            mAbilities =null;
        }
        mFactory =null;
        mFormats.clear();
        mFormats =null;
        mResultCallback=null;
        mEngine =null;
    }

    public static class CameraBuilder extends Builder<CameraBuilder, CameraCodeCaptor>{
        Activity mActivity;
        /**
         * -1 is the default for the size, camera id and restart time.
         */
        int width=-1;
        int height=-1;
        int cameraId=-1;
        int autoRestartTime=-1;
        int minFPS=0;
        int maxFPS=0;
        boolean autoZoom=false;
        boolean autoExposure=false;
        int decodedBeepRes= R.raw.beep;
        boolean decodedBeep=true;
        boolean decodedVibrate=true;
        TorchMode torchMode=TorchMode.OFF;
        TextureView mTextureView;
        CameraCodeCaptor.InitialCallback mInitialCallback;
        CameraCodeCaptor.CaptureStatusChangeListener mCaptureStatusChangeListener;
        boolean isOnlyScanFrame=false;
        boolean mVideoStabilization;

        public CameraBuilder(Activity activity) {
            mActivity=activity;
        }

        /**
         * Sets whether to decode only the framing box area of the preview frames. Set to false if
         * you want to decode the whole image, or true if you only want to decode the framing box
         * area. The default value is <code>false</code>.
         *
         * @param currentFrame if should scan only the framing box area
         * @return CameraBuilder
         */
        public CameraBuilder onlyScanFrame(boolean currentFrame){
            isOnlyScanFrame=currentFrame;
            return this;
        }

        /**
         * Set the raw resource id to play beep audio. Default value is {@link R.raw#beep}.
         *
         * @param rawId the raw id of the beep audio resource
         * @return CameraBuilder
         */
        public CameraBuilder decodedBeepRes(int rawId){
            decodedBeepRes=rawId;
            return this;
        }

        /**
         * Sets whether to play beep audio when the code decoded successfully. The default setting
         * is to play beep audio.
         *
         * @param still set <code>false</code> to mute the beep audio when decoded successfully.
         * @return CameraBuilder
         */
        public CameraBuilder decodedBeep(boolean still){
            decodedBeep=still;
            return this;
        }

        /**
         * Sets whether to vibrate when the code decoded successfully. The default setting is to
         * vibrate.
         *
         * @param still set <code>true</code> to vibrate when decoded successfully.
         * @return CameraBuilder
         */
        public CameraBuilder decodedVibrate(boolean still){
            decodedVibrate=still;
            return this;
        }

        public CameraBuilder autoExposure(boolean auto){
            autoExposure=auto;
            return this;
        }

        public CameraBuilder autoZoom(boolean auto){
            autoZoom=auto;
            return this;
        }

        public CameraBuilder bestPreviewFPS(int min, int max){
            this.minFPS=min;
            this.maxFPS=max;
            return this;
        }

        public CameraBuilder videoStabilization(boolean videoStabilization){
            mVideoStabilization=videoStabilization;
            return this;
        }

        public CameraBuilder autoRestartTime(int time){
            autoRestartTime=time;
            return this;
        }

        @Override
        public CameraBuilder resultCallback(ResultCallback callback) {
            mResultCallback=callback;
            return this;
        }

        public CameraBuilder captureStatusChangeListener(CameraCodeCaptor.CaptureStatusChangeListener statusChangeListener){
            mCaptureStatusChangeListener=statusChangeListener;
            return this;
        }

        public CameraBuilder textureView(TextureView textureView){
            this.mTextureView=textureView;
            return this;
        }

        public CameraBuilder framingRect(int width, int height){
            this.width=width;
            this.height=height;
            return this;
        }

        public CameraBuilder cameraId(int cameraId){
            this.cameraId=cameraId;
            return this;
        }

        public CameraBuilder torchMode(TorchMode mode){
            torchMode=mode;
            return this;
        }

        public CameraCodeCaptor create(CameraCodeCaptor.InitialCallback callback){
            mInitialCallback=callback;
            return create();
        }

        @Override
        public CameraCodeCaptor create() {
            if (mActivity==null)
                throw new NullPointerException("The Activity reference is null");
            // An empty format list falls back to QR_CODE only. BitmapBuilder adds no such default.
            if (mFormats.size()==0)
                mFormats.add(Format.QR_CODE);
            CameraCodeCaptor captor= new CameraCodeCaptor(this);
            // References are dropped after construction so the builder does not keep the Activity
            // or view alive. This makes the builder single-use: a second create() throws
            // NullPointerException at mFormats.size().
            mActivity=null;
            mInitialCallback=null;
            mFormats=null;
            mFactory=null;
            mTextureView=null;
            mResultCallback=null;
            return captor;
        }
    }

    public static class BitmapBuilder extends Builder<BitmapBuilder, BitmapCodeCaptor>{

        @Override
        public BitmapCodeCaptor create() {
            return new BitmapCodeCaptor(this);
        }

    }

    /**
     * The unchecked casts hold only when each subclass passes itself as BUILDER, as CameraBuilder
     * and BitmapBuilder do.
     */
    public static class Builder<BUILDER extends Builder, CODECAPTOR extends CodeCaptor> {
        DecodeHandler.Factory mFactory;
        List<Format> mFormats=new ArrayList<>();
        Engine mEngine=Engine.All;
        ResultCallback mResultCallback;

        public BUILDER resultCallback(ResultCallback callback){
            mResultCallback=callback;
            return (BUILDER)this;
        }

        public BUILDER engine(Engine engine){
            mEngine=engine;
            return (BUILDER)this;
        }

        public BUILDER decodeHandlerFactory(DecodeHandler.Factory factory){
            mFactory=factory;
            return (BUILDER)this;
        }

        public BUILDER decodeFormats(Format ...formats){
            // Null or empty input keeps the current list. Otherwise the list is replaced,
            // duplicates included.
            if (formats==null || formats.length==0)
                return (BUILDER)this;
            mFormats.clear();
            mFormats.addAll(Arrays.asList(formats));
            return (BUILDER)this;
        }

        /**
         * The base builder builds nothing. Subclasses override this to return their captor.
         */
        public CODECAPTOR create(){
            return null;
        }
    }

    public interface ResultCallback{
        /**
         * canDecodeMore receives the isAlive flag given to handleDecode.
         */
        boolean onHandleDecodeResult(CodeCaptor captor, List<Result> rawResults, boolean canDecodeMore);
    }

    public interface Ability{
        void onAbilityRun(byte[] yuvData, int width, int height, Rect decodeRect, CodeCaptor captor);
    }
}
