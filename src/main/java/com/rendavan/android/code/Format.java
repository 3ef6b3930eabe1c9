/*
 * Maps each barcode symbology between ZXing's BarcodeFormat and an integer ZBar code, in both
 * directions, by a linear scan over values(). -1 marks entries with no ZBar code.
 */
package com.rendavan.android.code;

import com.google.zxing.BarcodeFormat;

/**
 * <p>
 * 条码格式
 */
public enum Format {
    AZTEC(BarcodeFormat.AZTEC, -1),        //只有ZXing支持
    CODABAR(BarcodeFormat.CODABAR, 38),
    CODE_39(BarcodeFormat.CODE_39, 39),
    CODE_93(BarcodeFormat.CODE_93, 93),
    CODE_128(BarcodeFormat.CODE_128, 128),
    DATA_MATRIX(BarcodeFormat.DATA_MATRIX, -1),//只有ZXing支持
    EAN_8(BarcodeFormat.EAN_8, 8),
    EAN_13(BarcodeFormat.EAN_13, 13),
    ITF(BarcodeFormat.ITF, 25),
    MAXICODE(BarcodeFormat.MAXICODE, -1),      //只有ZXing支持
    PDF_417(BarcodeFormat.PDF_417, 57),
    QR_CODE(BarcodeFormat.QR_CODE, 64),
    RSS_14(BarcodeFormat.RSS_14, 34),
    RSS_EXPANDED(BarcodeFormat.RSS_EXPANDED, 35),
    UPC_A(BarcodeFormat.UPC_A, 12),
    UPC_E(BarcodeFormat.UPC_E, 9);

    /**
     * ZXing引擎的图像格式
     */
    private BarcodeFormat mZXingFormat;

    /**
     * ZBar引擎的图像格式
     */
    private int mZBarFormat;

    Format(BarcodeFormat zXingFormat, int zBarFormat) {
        this.mZXingFormat = zXingFormat;
        this.mZBarFormat = zBarFormat;
    }

    public BarcodeFormat toZXingFormat() {
        return mZXingFormat;
    }

    public int toZBarFormat() {
        return mZBarFormat;
    }

    /**
     * Returns the first entry with an identical ZXing format, or null if none matches.
     */
    public static Format fromZXingFormat(BarcodeFormat f) {
        for (Format fff : Format.values()) {
            if (fff.toZXingFormat() == f) {
                return fff;
            }
        }
        return null;
    }

    /**
     * Returns the first match. AZTEC, DATA_MATRIX and MAXICODE all hold -1, so fromZBarFormat(-1)
     * gives AZTEC, and any other unknown code gives null.
     */
    public static Format fromZBarFormat(int f) {
        for (Format fff : Format.values()) {
            if (fff.toZBarFormat() == f) {
                return fff;
            }
        }
        return null;
    }

}
