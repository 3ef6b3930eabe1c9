/*
 * Extends the single-code ZXing decoder to report every code in a frame. A
 * GenericMultipleBarcodeReader wraps the inherited MultiFormatReader. decode hands it the
 * binarized frame together with the shared hint map. Each hit with text goes through the inherited
 * transToResult, so crop offsets are applied the same way as for a single code.
 */
package com.rendavan.android.code.decoder;

import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.rendavan.android.code.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * description: Zxing的多码识别
 */
public class ZXingMultiDecoder extends ZXingDecoder {

    private GenericMultipleBarcodeReader mMultipleBarcodeReader;

    public ZXingMultiDecoder() {
        // The parent constructor runs first, so multiFormatReader already exists here and this
        // wrapper shares that instance.
        mMultipleBarcodeReader = new GenericMultipleBarcodeReader(multiFormatReader);
    }

    @Override
    public List<Result> decode(byte[] data, int width, int height) {
        if(multiFormatReader == null || mMultipleBarcodeReader == null){
            return null;
        }
        List<Result> resultList = null;
        // Scans the decode frame when one is set, as ZXingDecoder does, else the full image.
        PlanarYUVLuminanceSource source = mDecodeFrameRect == null
                ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                : new PlanarYUVLuminanceSource(data, width, height, mDecodeFrameRect.left, mDecodeFrameRect.top,
                        mDecodeFrameRect.width(), mDecodeFrameRect.height(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            com.google.zxing.Result[] results = mMultipleBarcodeReader.decodeMultiple(binaryBitmap, mDecodeHints);
            // A null array leaves the result null; a non-null array gives a list that stays empty
            // when every code has empty text.
            if (results != null) {
                resultList = new ArrayList<>();
                for (int i = 0; i < results.length; i++) {
                    if (!TextUtils.isEmpty(results[i].getText())) {
                        resultList.add(transToResult(results[i]));
                    }
                }
            }
        } catch (ReaderException re) {
            // continue
        } finally {
            multiFormatReader.reset();
        }
        return resultList;
    }

    @Override
    public void destroy() {
        if(mMultipleBarcodeReader != null){
            mMultipleBarcodeReader = null;
        }
        // The wrapper is dropped before the parent clears the reader and hints, so the null check
        // in decode returns null afterwards.
        super.destroy();
    }
}
