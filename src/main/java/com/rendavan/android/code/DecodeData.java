/*
 * Wraps an image to be scanned as an 8-bit luminance array with its width, height and decode
 * rectangle. The array comes from one of three sources: a byte buffer passed through as given, a
 * Bitmap converted on the first getData call, or an image file that is sampled down and converted
 * on the first getData call. Converted arrays stay cached until release. release drops the held
 * data, so the object should not be read after it.
 */
package com.rendavan.android.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;

public abstract class DecodeData {
    /**
     * Holds the caller's bytes as they are, with no conversion or size check, so the buffer is
     * expected to begin with width*height luminance bytes.
     */
    public static class ByteDecodeData extends DecodeData {

        private byte[] data;

        private int width;

        private int height;

        public ByteDecodeData(byte[] data, int width, int height) {
            this(data, width, height, null);
        }

        public ByteDecodeData(byte[] data, int width, int height, Rect decodeRect) {
            super(decodeRect);
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void release() {
            super.release();
            this.data = null;
        }

    }

    public static class BitmapDecodeData extends DecodeData {

        Bitmap mBitmap;

        byte[] luminances;

        public BitmapDecodeData(Bitmap bitmap) {
            super();
            this.mBitmap = bitmap;
            if (mBitmap == null)
                throw new RuntimeException("BitmapDecodeData bitmap is null");
        }

        @Override
        public byte[] getData() {
            // Conversion runs once, and later calls return the cached array until release clears
            // it.
            if (luminances == null) luminances = bitmapToLuminance(mBitmap);
            return luminances;
        }

        @Override
        public int getWidth() {
            return mBitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return mBitmap.getHeight();
        }

        @Override
        public void release() {
            super.release();
            // Recycles the caller's Bitmap, so that bitmap can no longer be drawn or read once
            // this object is released.
            mBitmap.recycle();
            mBitmap = null;
            luminances = null;
        }

    }

    /**
     * width and height stay 0 until getData decodes the file, so getWidth, getHeight and
     * getDecodeRect only see real sizes after getData.
     */
    public static class FileDecodeData extends DecodeData {

        File mFile;

        byte[] luminances;
        int width;
        int height;

        public FileDecodeData(File file) {
            super();
            this.mFile = file;
            if (mFile == null || !mFile.exists() || !mFile.isFile()) {
                throw new IllegalArgumentException("FileDecodeData file is illegal");
            }
        }

        @Override
        public byte[] getData() {
            if (luminances == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);//此时返回的bitmap为null
                //计算缩放比
                int initialSize = 0;
                int minPixels = 2_250_000;
                // Halves the bounds and counts the steps until the area is at most 2,250,000
                // pixels. For example, 4000x3000 (12,000,000) becomes 2000x1500 (3,000,000) and
                // then 1000x750 (750,000), so initialSize is 2 and inSampleSize is 4.
                while (minPixels < options.outHeight * options.outWidth) {
                    initialSize++;
                    options.outWidth >>= 1;
                    options.outHeight >>= 1;
                }
                options.inSampleSize = (int) Math.pow(2.0, initialSize);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
                // A file that cannot be decoded leaves luminances null, so the next call tries the
                // decode again.
                if (bitmap == null) return null;
                // The sizes are taken from the decoded bitmap rather than from the halved bounds,
                // so they match the length of the luminance array.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                luminances = bitmapToLuminance(bitmap);
                bitmap.recycle();
            }
            return luminances;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void release() {
            super.release();
            luminances = null;
        }

    }

    private Rect mDecodeRect;

    public DecodeData() {
    }

    public DecodeData(Rect decodeRect) {
        this.mDecodeRect = decodeRect;
    }

    public void release() {
        mDecodeRect = null;
    }

    public abstract byte[] getData();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Builds and caches a full-frame rectangle from whatever size is known at the first call; for
     * a FileDecodeData read before getData, that size is 0x0.
     */
    public Rect getDecodeRect() {
        if (mDecodeRect == null) {
            mDecodeRect = new Rect(0, 0, getWidth(), getHeight());
        }
        return mDecodeRect;
    }

    /**
     * 将bitmap的RGB像素转换为灰度（亮度）数据
     */
    private static byte[] bitmapToLuminance(Bitmap bitmap) {
        int[] rgbPixel = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(rgbPixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] data = new byte[rgbPixel.length];
        for (int i = 0; i < rgbPixel.length; i++) {
            int grey;
            int red = ((rgbPixel[i] >> 16) & 0xff);
            int green = ((rgbPixel[i] >> 8) & 0xff);
            int blue = (rgbPixel[i] & 0xff);
            // Weighted sum of red, green and blue that ignores alpha. For example, opaque pure red
            // 0xFFFF0000 gives 255*0.299 = 76.2, which truncates to 76. Values above 127 read as
            // negative bytes unless they are masked with 0xff.
            grey = (int) (red * 0.299f + green * 0.587f + blue * 0.114f);
            data[i] = (byte) grey;
        }
        return data;
    }

}
