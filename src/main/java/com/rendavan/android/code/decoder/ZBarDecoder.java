/*
 * Wraps the ZBar scanner behind the Decoder contract, keeping one ImageScanner and one Y800 Image
 * that every call reuses. setFormats rebuilds the set of enabled symbologies and setDecodeFrame
 * stores a crop rectangle. decode loads each frame into the shared image, scans it and turns every
 * symbol with text into a Result marked at its centre. destroy releases both objects.
 */
package com.rendavan.android.code.decoder;

import android.text.TextUtils;

import com.rendavan.android.code.Format;
import com.rendavan.android.code.Result;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * description: zbar的基本实现。即ZBar的SDK实现
 */
public class ZBarDecoder implements Decoder {

    /**
     * Crop values start at -1 and are passed to setCrop unchanged when setDecodeFrame has never
     * been called.
     */
    int cropLeft = -1;
    int cropTop = -1;
    int cropWidth = -1;
    int cropHeight = -1;

    private ImageScanner mImageScanner;
    private Image mImage;

    public ZBarDecoder() {
        mImageScanner = new ImageScanner();
        // Makes the same all-off call as setFormats, so no symbology is enabled until setFormats
        // runs.
        mImageScanner.setConfig(0, 0, 0);
        mImage = new Image("Y800");
    }

    @Override
    public void setFormats(List<Format> formatList) {
        // 先关闭所有码制，再逐个开启需要的码制
        mImageScanner.setConfig(0, 0, 0);
        for (Format format : formatList) {
            int formatValue = format.toZBarFormat();
            if (formatValue != -1) {
                mImageScanner.setConfig(formatValue, 0, 1);
            }
        }
    }

    @Override
    public void setDecodeFrame(int cropLeft, int cropTop, int cropWidth, int cropHeight) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropHeight = cropHeight;
        this.cropWidth = cropWidth;
    }

    @Override
    public List<Result> decode(byte[] data, int width, int height) {
        List<Result> resultList = null;

        mImage.setSize(width, height);
        mImage.setCrop(cropLeft, cropTop, cropWidth, cropHeight);
        mImage.setData(data);
        int result = mImageScanner.scanImage(mImage);
        // A scanImage result of 0 leaves the returned list null; otherwise a list is built, and it
        // stays empty if every symbol has empty data.
        if (result != 0) {
            SymbolSet results = mImageScanner.getResults();
            resultList = new ArrayList<>();
            for (Symbol symbol : results) {
                if (!TextUtils.isEmpty(symbol.getData())) {
                    Result finalResult = new Result(symbol.getData(), Format.fromZBarFormat(symbol.getType()));
                    resultList.add(finalResult);

                    int[] bounds = symbol.getBounds();
                    // The centre is the first bound plus half the third (integer division): bounds
                    // {100, 40, 51, 20} give x = 100 + 25 = 125 and y = 40 + 10 = 50.
                    finalResult.x = bounds[0] + bounds[2] / 2;
                    finalResult.y = bounds[1] + bounds[3] / 2;
                }
            }
        }

        return resultList;
    }

    @Override
    public void destroy() {
        if (mImageScanner != null) {
            mImageScanner.destroy();
            mImageScanner = null;
        }
        if (mImage != null) {
            mImage.destroy();
            mImage = null;
        }
    }
}
