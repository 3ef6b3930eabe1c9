/*
 * Runs barcode decoding on its own HandlerThread and relays results to a main-thread Handler
 * through messages keyed per decode request. decode stores the frame and posts a start message
 * with a fresh key. The start step calls the Controller and queues the decode and ability steps.
 * The Controller reports back through publishDecodeResult and publishDecodeComplete, whose
 * messages are dropped unless their key is still the current one. Results are deduplicated across
 * a request and forwarded as copies of the accumulated list. destroy sets a flag, and teardown
 * happens on the worker thread once the Controller agrees.
 */
package com.rendavan.android.code;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.grayprocessor.GrayProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DecodeHandler implements Handler.Callback {

    /**
     * Pluggable strategy bound to one DecodeHandler: it decodes in onDecode and reports through
     * the publish methods. Those methods do nothing after onDestroy or once destroy has been
     * requested.
     */
    public static abstract class Controller {

        DecodeHandler mDecodeHandler;

        void setDecodeHandler(DecodeHandler decodeHandler) {
            this.mDecodeHandler = decodeHandler;
        }

        public void onDestroy() {
            this.mDecodeHandler = null;
        }

        public boolean isDestroy() {
            return mDecodeHandler == null;
        }

        public boolean isValidDecodingKey(int key) {
            if (isDestroy()) {
                return false;
            }
            return mDecodeHandler.isValidDecodingKey(key);
        }

        public GrayProcessor[] getGrayProcessors() {
            return mDecodeHandler.getGrayProcessors();
        }

        public Decoder[] getDecoders() {
            return mDecodeHandler.getDecoders();
        }

        public void publishDecodeResult(List<Result> results, int key) {
            if (isDestroy()) return;
            if (mDecodeHandler.isRequestedDestroy()) return;
            // The message goes to the worker handler, so merging happens on the decode thread
            // whichever thread calls this.
            Handler handler = getHandler();
            handler.sendMessage(handler.obtainMessage(MSG_PUBLISH_DECODE_RESULT, key, 0, results));
        }

        public void publishDecodeComplete(int key) {
            if (isDestroy()) return;
            if (mDecodeHandler.isRequestedDestroy()) return;
            getHandler().sendMessage(getHandler().obtainMessage(MSG_PUBLISH_DECODE_COMPLETED, key, 0));
        }

        /**
         * Acts only after destroy was requested. It re-sends code 255, which is handled as
         * MSG_DESTROY and gives onDestroyPrepared another chance to agree.
         */
        public void publishDestroyPrepared() {
            if (isDestroy()) return;
            if (mDecodeHandler.isRequestedDestroy()) {
                getHandler().sendEmptyMessage(MSG_PUBLISH_DESTROY_PREPARE);
            }
        }

        public Handler getHandler() {
            return mDecodeHandler != null ? mDecodeHandler.getHandler() : null;
        }

        public abstract void onDecodeStart();

        public abstract void onDecode(DecodeData data, int key);

        public abstract void onDecodeCompleted();

        /**
         * Returning false postpones teardown in the MSG_DESTROY case until publishDestroyPrepared
         * sends the message again.
         */
        public boolean onDestroyPrepared() {
            return true;
        }

        /**
         * Receives every worker-thread message whose code matches none of the DecodeHandler cases.
         */
        public boolean handleMessage(Message msg) {
            return false;
        }

    }

    public static abstract class Factory {
        public abstract GrayProcessor[] onCreateGrayProcessors();

        public abstract Decoder[] onCreateDecoders(Engine engine, List<Format> formats);

        public abstract Controller onCreateDecoderController();
    }

    private GrayProcessor[] mGrayProcessors;

    private Controller mController;

    private SoftReference<CodeCaptor> mCodeCaptor;

    private HandlerThread mHandlerThread;

    private Handler mHandler;

    private Handler mMainHandler;

    private DecodeData mDecodeData = null;

    private List<Result> mResults = new ArrayList<>();

    /**
     * -1 marks no decode in progress, and isValidDecodingKey treats it as matching nothing.
     */
    private int mCurDecodingKey = -1;

    private boolean isRequestedDestroy = false;

    /**
     * The factory must supply at least one GrayProcessor and a Controller, or construction fails
     * before the worker thread starts.
     */
    DecodeHandler(CodeCaptor captor, Handler handler) {
        super();
        this.mGrayProcessors = captor.getFactory().onCreateGrayProcessors();
        if (mGrayProcessors == null || mGrayProcessors.length == 0) {
            throw new IllegalArgumentException("DecoderHandler needs at least one GrayProcessor");
        }
        this.mController = captor.getFactory().onCreateDecoderController();
        if (mController == null) {
            throw new IllegalArgumentException("DecoderHandler needs a decoderHandler.controller");
        }
        this.mCodeCaptor = new SoftReference<>(captor);
        this.mMainHandler = handler;
        this.mHandlerThread = new HandlerThread(DecodeHandler.class.getSimpleName() + "Thread");
        this.mHandlerThread.start();
        this.mHandler = new Handler(mHandlerThread.getLooper(), this);
        // Binding comes last because the Controller's getHandler reads mHandler, which exists only
        // from this point.
        this.mController.setDecodeHandler(this);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected GrayProcessor[] getGrayProcessors() {
        return mGrayProcessors;
    }

    protected Decoder[] getDecoders() {
        // Asks the factory on every call, using the captor's current engine and formats, instead
        // of keeping decoders.
        return mCodeCaptor.get().getFactory().onCreateDecoders(mCodeCaptor.get().getEngine(), mCodeCaptor.get().getFormats());
    }

    public void decode(DecodeData data) {
        if (mHandler == null || mController == null || isRequestedDestroy) {
            return;
        }
        // Swaps the frame and the key together. Messages still queued under the previous key then
        // fail the key check and are ignored.
        synchronized (this) {
            this.mDecodeData = data;
            mCurDecodingKey = newDecodingKey();
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DECODE_START, mCurDecodingKey, 0, mDecodeData));
        }
    }

    public void disposeDecode() {
        if (mCurDecodingKey == -1 || mDecodeData == null) {
            return;
        }
        // Code 4 is shared with MSG_PUBLISH_DECODE_COMPLETED, so this ends the current request
        // through the same release path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DECODE_COMPLETED, mCurDecodingKey, 0));
    }

    public void destroy() {
        isRequestedDestroy = true;
        mHandler.sendEmptyMessage(MSG_DESTROY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mHandler == null || mMainHandler == null || mController == null || mCodeCaptor == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_DECODE_START: {
                if (isRequestedDestroy || !isValidDecodingKey(msg.arg1)) return false;
                mResults.clear();
                mController.onDecodeStart();
                // Both messages are posted to the same looper in this order, so onDecode runs
                // before the abilities. Each step checks the key again because a newer decode may
                // arrive in between.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DECODE, msg.arg1, 0));
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ABILITY_RUN, msg.arg1, 0, msg.obj));
            }
            break;
            case MSG_ABILITY_RUN: {
                DecodeData data = (DecodeData) msg.obj;
                if (data == null || !isValidDecodingKey(msg.arg1) || isRequestedDestroy) {
                    return false;
                }
                List<CodeCaptor.Ability> abilities = mCodeCaptor.get().getAbilities();
                if (abilities != null && !abilities.isEmpty()) {
                    for (CodeCaptor.Ability a : abilities) {
                        // Arguments are evaluated left to right, so getData runs before the size
                        // getters; for FileDecodeData this is what fills in width and height.
                        a.onAbilityRun(data.getData(), data.getWidth(), data.getHeight(), data.getDecodeRect(), mCodeCaptor.get());
                    }
                }
            }
            break;
            case MSG_DECODE: {
                if (isRequestedDestroy) return false;
                if (mDecodeData != null && isValidDecodingKey(msg.arg1)) {
                    mController.onDecode(mDecodeData, msg.arg1);
                }
            }
            break;
            case MSG_PUBLISH_DECODE_RESULT: {
                if (!isValidDecodingKey(msg.arg1) || isRequestedDestroy)
                    return false;

                // For example, if mResults holds (A, QR_CODE) and the batch is [(A, QR_CODE), (B,
                // EAN_13)], A is skipped and B is added. The main handler then gets a copy [A, B].
                // Results with empty content are skipped too.
                List<Result> results = (List<Result>) msg.obj;
                if (results != null && !results.isEmpty()) {
                    boolean hasNewResult = false;
                    for (int i = 0; i < results.size(); i++) {
                        Result result = results.get(i);
                        for (int j = 0; j < mResults.size(); j++) {
                            if (result.equals(mResults.get(j))) {
                                result = null;
                                break;
                            }
                        }
                        if (result == null || TextUtils.isEmpty(result.content)) {
                            continue;
                        }
                        hasNewResult = true;
                        mResults.add(result);
                    }
                    if (hasNewResult) {
                        // 3: 向主线程发布解码结果
                        mMainHandler.sendMessage(mMainHandler.obtainMessage(Constants.msg_decode_result, msg.arg1, 0, new ArrayList<>(mResults)));
                    }
                }
            }
            break;
            case MSG_PUBLISH_DECODE_COMPLETED: {
                synchronized (this) {
                    // Only the current request can release its frame; a repeated completion finds
                    // a -1 key or a null frame and stops here.
                    if (!isValidDecodingKey(msg.arg1) || mDecodeData == null) return false;
                    mDecodeData.release();
                    mDecodeData = null;
                    mCurDecodingKey = -1;
                }
                mController.onDecodeCompleted();
                if (!isRequestedDestroy)
                    // 4: 向主线程通知解码完成
                    mMainHandler.sendMessage(mMainHandler.obtainMessage(Constants.msg_decode_complete, new ArrayList<>(mResults)));
            }
            break;
            case MSG_DESTROY: {
                // If the Controller is not ready, the message is consumed and nothing is torn down
                // until publishDestroyPrepared sends it again.
                if (isRequestedDestroy && mController.onDestroyPrepared()) {
                    mController.onDestroy();
                    mCodeCaptor.clear();
                    mCodeCaptor = null;
                    mMainHandler = null;
                    mController = null;
                    if (mDecodeData != null) {
                        mDecodeData.release();
                    }
                    mDecodeData = null;
                    // Quitting the looper ends the worker thread and discards messages still
                    // queued.
                    mHandlerThread.getLooper().quit();
                }
            }
            break;
            default:
                return mController.handleMessage(msg);
        }
        return false;
    }

    protected boolean isRequestedDestroy() {
        return isRequestedDestroy;
    }

    protected boolean isValidDecodingKey(int key) {
        return mCurDecodingKey != -1 && mCurDecodingKey == key;
    }

    private int newDecodingKey() {
        // The current time in milliseconds modulo Integer.MAX_VALUE lies in 0..2147483646, so it
        // never equals the -1 marker.
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    private static final int MSG_ABILITY_RUN = 7;

    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_START = 1;
    private static final int MSG_DECODE_COMPLETED = 4;

    private static final int MSG_PUBLISH_DECODE_RESULT = 3;
    private static final int MSG_PUBLISH_DECODE_COMPLETED = 4;
    private static final int MSG_PUBLISH_DESTROY_PREPARE = 255;

    private static final int MSG_DESTROY = 255;

    /**
     * Writes a luminance buffer as a grayscale JPEG to codetemp/<name>.jpeg under external storage
     * by wrapping it as NV21.
     */
    public static void save(byte[] data, int width, int height, String name) {
        //增加1/2是nv21的格式中标记的大小，由width*height==size*2/3可得
        byte[] rawImage = new byte[data.length * 3 / 2];
        int size = width * height;
        for (int i = 0; i < size; i++) {
            rawImage[i] = data[i];
        }
        // Setting every chroma byte to 128 means no colour difference, so only brightness shows.
        // For 640x480 that is 307,200 luma bytes plus 153,600 chroma bytes.
        for (int i = 0; i < size / 2; i++)
            rawImage[size + i] = (byte) 128;
        YuvImage yuvImage = new YuvImage(rawImage, ImageFormat.NV21,
                width, height, null);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "codetemp" + File.separator +
                name + ".jpeg");
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
            } finally {
                out.close();
            }
            Log.i("Code", "save success: " + file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
