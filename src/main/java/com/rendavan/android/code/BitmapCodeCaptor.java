/*
 * Decodes codes in a single Bitmap or image file. Each decode call wraps its input in a DecodeData
 * and posts msg_request_decode to CaptureMainHandler, which passes it to a DecodeHandler. When
 * msg_decode_complete arrives, the result list goes to the captor's handleDecode. If the builder
 * supplied no factory, DefaultDecodeFactory provides a single-thread controller, original and
 * inverted gray processors, and the decoders for the chosen engine.
 */
package com.rendavan.android.code;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendavan.android.code.controller.SingleThreadController;
import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.decoder.ZBarDecoder;
import com.rendavan.android.code.decoder.ZXingMultiDecoder;
import com.rendavan.android.code.grayprocessor.GrayProcessor;
import com.rendavan.android.code.grayprocessor.InvertedGrayProcessor;
import com.rendavan.android.code.grayprocessor.OriginalGrayProcessor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 识别单张图片（Bitmap 或文件）中的码。
 */
public class BitmapCodeCaptor extends CodeCaptor {

    /**
     * Created in the constructor and nulled by destroy, so decode must not be called after
     * destroy.
     */
    private CaptureMainHandler mMainHandler;

    private List<Result> mResults = new ArrayList<>();

    BitmapCodeCaptor(Builder builder) {
        super(builder);
        // The default factory is set before CaptureMainHandler is built, because that handler
        // builds its DecodeHandler from this captor.
        if (mFactory == null) {
            mFactory = new DefaultDecodeFactory();
        }
        mMainHandler = new CaptureMainHandler(this);
    }



    public void decode(Bitmap bitmap) {
        this.decode(new DecodeData.BitmapDecodeData(bitmap));
    }

    public void decode(File image) {
        this.decode(new DecodeData.FileDecodeData(image));
    }

    /**
     * This method will notify the {@link CaptureMainHandler} to decode a file or bitmap .
     */
    public void decode(DecodeData decodeData) {
        // The handler was built with no Looper argument, so it uses the looper of the thread that
        // built the captor, and requests are handled on that thread.
        mMainHandler.sendMessage(mMainHandler.obtainMessage(Constants.msg_request_decode,decodeData));
    }


    @Override
    public void destroy() {
        super.destroy();
        // Only the handler's soft reference is cleared, and after that handleMessage ignores any
        // message still queued.
        mMainHandler.quitSynchronously();
        mMainHandler = null;
    }



    private static final class CaptureMainHandler extends Handler {
        private final SoftReference<BitmapCodeCaptor> mCodeCaptor;
        private DecodeHandler mDecoderManager;

        CaptureMainHandler(BitmapCodeCaptor captureController) {
            this.mCodeCaptor = new SoftReference<BitmapCodeCaptor>(captureController);
            // This handler is passed to the DecodeHandler along with the captor.
            this.mDecoderManager = new DecodeHandler(captureController, this);
        }

        @Override
        public void handleMessage(Message msg) {

            final DecodeHandler manager = this.mDecoderManager;
            final SoftReference<BitmapCodeCaptor> reference = this.mCodeCaptor;
            // Messages are dropped once the captor reference has been cleared or collected.
            if (manager == null || reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case Constants.msg_decode_complete://处理解码结果
                    List<Result> results = (List<Result>) msg.obj;
                    reference.get().handleDecode(results, true);
                    break;
                case Constants.msg_request_decode://请求解码
                    Log.i("CODE_","main:msg_request_decode");
                    // The DecodeData posted by decode is handed to the DecodeHandler built in the
                    // constructor.
                    manager.decode((DecodeData) msg.obj);
                    break;
            }
        }

        void quitSynchronously() {
            mCodeCaptor.clear();
            System.gc();
        }


    }


    public static class DefaultDecodeFactory extends DecodeHandler.Factory {

        @Override
        public DecodeHandler.Controller onCreateDecoderController() {
            return new SingleThreadController();
        }

        @Override
        public GrayProcessor[] onCreateGrayProcessors() {
            List<GrayProcessor> list = new ArrayList<>();
            // The original gray comes first, then the inverted one, which lets light-on-dark codes
            // be found.
            list.add(new OriginalGrayProcessor());//YUV original gray
            list.add(new InvertedGrayProcessor());//YUV inverted gray
            return list.toArray(new GrayProcessor[list.size()]);
        }


        @Override
        public Decoder[] onCreateDecoders(Engine engine, List<Format> formats) {
            List<Decoder> decodes = new ArrayList<Decoder>();
            if (engine == Engine.All || engine == Engine.ZXing) {
                decodes.add(new ZXingMultiDecoder());
            }
            if (engine == Engine.All || engine == Engine.ZBar) {
                decodes.add(new ZBarDecoder());
            }
            if (formats != null) {
                for (Decoder decoder : decodes) {
                    decoder.setFormats(formats);
                }
            }
            return decodes.toArray(new Decoder[decodes.size()]);
        }

    }


}
