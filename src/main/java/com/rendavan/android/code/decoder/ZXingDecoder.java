/*
 * Adapts ZXing's MultiFormatReader to the Decoder contract for single-code reads. The constructor
 * fills a hint map with TRY_HARDER and a UTF-8 character set, and setFormats adds the allowed
 * formats and hands the map to the reader; the subclass reads the same map. setDecodeFrame keeps
 * an optional crop Rect. decode builds a luminance source over that crop or the whole frame and
 * binarizes it, and transToResult turns the hit into a Result whose point is in full-frame
 * coordinates.
 */
package com.rendavan.android.code.decoder;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.rendavan.android.code.Format;
import com.rendavan.android.code.Result;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: Zxing的基本实现，即Zxing的SDK实现。
 */
public class ZXingDecoder implements Decoder {

    MultiFormatReader multiFormatReader;
    /**
     * Null means decode scans the whole frame; once created, the Rect is reused and only updated.
     */
    Rect mDecodeFrameRect = null;
    Map<DecodeHintType, Object> mDecodeHints = new HashMap<>();

    public ZXingDecoder() {
        mDecodeHints.put(DecodeHintType.TRY_HARDER, true);
        mDecodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // The hints are not handed to the reader here; that first happens in setFormats.
        multiFormatReader = new MultiFormatReader();
    }

    @Override
    public void setFormats(List<Format> formatList) {
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        for (Format format : formatList) {
            decodeFormats.add(format.toZXingFormat());
        }
        mDecodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(mDecodeHints);
    }

    @Override
    public void setDecodeFrame(int cropLeft, int cropTop, int cropWidth, int height) {
        if (mDecodeFrameRect == null) {
            // Width and height become the right and bottom edges: (100, 200, 300, 300) gives
            // Rect(100, 200, 400, 500).
            mDecodeFrameRect = new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + height);
        } else {
            mDecodeFrameRect.set(cropLeft, cropTop, cropLeft + cropWidth, cropTop + height);
        }
    }

    @Override
    public List<Result> decode(byte[] data, int width, int height) {
        // After destroy the reader is null, so every later call returns null.
        if (multiFormatReader == null) {
            return null;
        }

        List<Result> resultList = null;
        PlanarYUVLuminanceSource source;
        if (mDecodeFrameRect == null) {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
        } else {
            source = new PlanarYUVLuminanceSource(data, width, height,
                    mDecodeFrameRect.left,
                    mDecodeFrameRect.top,
                    mDecodeFrameRect.width(),
                    mDecodeFrameRect.height(),
                    false);
        }

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // decodeWithState reuses the hints already given to the reader instead of setting them
            // again for each frame.
            com.google.zxing.Result result = multiFormatReader.decodeWithState(binaryBitmap);
            if (!TextUtils.isEmpty(result.getText())) {
                // At most one code per frame is returned, wrapped in a fixed-size list; empty text
                // or a ReaderException leaves the result null.
                resultList = Arrays.asList(transToResult(result));
            }
        } catch (ReaderException re) {
            // continue
        } finally {
            if (multiFormatReader != null) {
                // reset clears the reader's per-decode state on both the success and the failure
                // path.
                multiFormatReader.reset();
            }
        }

        return resultList;
    }

    protected Result transToResult(com.google.zxing.Result rawResult) {
        Result finalResult = new Result(rawResult.getText(), Format.fromZXingFormat(rawResult.getBarcodeFormat()));
        ResultPoint[] points = rawResult.getResultPoints();
        for (ResultPoint point : points) {
            finalResult.x += point.getX();
            finalResult.y += point.getY();
        }
        int offsetX = mDecodeFrameRect != null ? mDecodeFrameRect.left : 0;
        int offsetY = mDecodeFrameRect != null ? mDecodeFrameRect.top : 0;
        // Result points are averaged and then shifted by the crop origin, because the source's
        // coordinates start at the crop corner: points (10,20), (30,20) and (20,50) average to
        // (20,30), and with the crop at left 100, top 200 the result is (120,230).
        finalResult.x = offsetX + finalResult.x / points.length;
        finalResult.y = offsetY + finalResult.y / points.length;
        return finalResult;
    }

    @Override
    public void destroy() {
        if (multiFormatReader != null) {
            // Clearing the hints and nulling the reader makes decode return null from then on.
            multiFormatReader.setHints(null);
            multiFormatReader.reset();
            multiFormatReader = null;
        }

        if (mDecodeHints != null) {
            mDecodeHints.clear();
            mDecodeHints = null;
        }
    }
}
