/*
 * Decodes a frame synchronously on the calling thread. Each gray processor builds a gray image,
 * every decoder runs on it, and the merged results are published once, followed by completion.
 * Gray arrays are taken from and returned to mByteArrayCache one processor at a time.
 */
package com.rendavan.android.code.controller;

import android.graphics.Rect;
import android.util.Log;

import com.rendavan.android.code.ByteArrayCache;
import com.rendavan.android.code.DecodeData;
import com.rendavan.android.code.DecodeHandler;
import com.rendavan.android.code.Result;
import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.grayprocessor.GrayProcessor;

import java.util.ArrayList;
import java.util.List;

public class SingleThreadController extends DecodeHandler.Controller {
    /**
     * Fetched once through getDecoders and reused for every frame until onDestroy.
     */
    Decoder[] mDecoders;

    ByteArrayCache mByteArrayCache = ByteArrayCache.get();

    @Override
    public void onDecodeStart() {

    }

    @Override
    public void onDecode(DecodeData data, int decodingKey) {
        GrayProcessor[] processors = getGrayProcessors();
        List<Result> result = new ArrayList<>();

        byte[] grayData;

        // a file source learns its size here, before the rect is taken; null: not a picture
        if (data.getData() == null) {
            // An empty result list is still published before completion, just as for a picture
            // where nothing is found.
            publishDecodeResult(result, decodingKey);
            publishDecodeComplete(decodingKey);
            return;
        }
        Rect decodeRect = data.getDecodeRect();

        Decoder[] decoders = getDecoders();

        for (Decoder decoder : decoders) {
            decoder.setDecodeFrame(decodeRect.left, decodeRect.top, decodeRect.width(), decodeRect.height());
        }

        for (GrayProcessor processor : processors) {
            grayData = processor.process(data.getData(), mByteArrayCache, data.getWidth(), data.getHeight(), data.getDecodeRect());

            for (Decoder decoder : getDecoders()) {
                List<Result> r = decoder.decode(grayData, data.getWidth(), data.getHeight());
                if (r != null) {
                    Log.i(getClass().getSimpleName(), decoder.getClass().getSimpleName() + " find:" + r.size());

                    for (int i = 0; i < r.size(); i++) {
                        // A result found by several processors or decoders is kept only once;
                        // contains compares with Result.equals.
                        if (!result.contains(r.get(i)))
                            result.add(r.get(i));
                    }
                }
            }

            // The array is returned before the next processor runs, so at most one gray array is
            // in use at a time.
            mByteArrayCache.put(grayData);

        }

        publishDecodeResult(result, decodingKey);

        publishDecodeComplete(decodingKey);
    }

    @Override
    public Decoder[] getDecoders() {
        if (mDecoders == null)
            mDecoders = super.getDecoders();

        return mDecoders;
    }

    @Override
    public void onDecodeCompleted() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mByteArrayCache.destroy();
        mDecoders = null;
    }
}
