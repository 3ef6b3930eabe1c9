/*
 * Feeds camera2 preview frames from an ImageReader into the AbsPreviewDataPoster base.
 * onImageAvailable takes the newest image and, only when isReady() is true, copies its pixels into
 * the array from getBuffer() and hands that same array to sendDecodeBuffer. getBytesFromImage
 * copies only the Y plane, row by row, while getBytesFromImage1 also packs the U and V planes
 * after it. The array must hold at least width times height bytes, plus two quarter-size chroma
 * planes for getBytesFromImage1.
 */
package com.rendavan.android.code.camera2;

import android.media.Image;
import android.media.ImageReader;

import com.rendavan.android.code.AbsPreviewDataPoster;

import java.nio.ByteBuffer;

final class CameraPreviewDataPoster extends AbsPreviewDataPoster implements ImageReader.OnImageAvailableListener{
    //==========================================================================================
    // 常量
    //==========================================================================================
    private static final String TAG = CameraPreviewDataPoster.class.getSimpleName();

    //==========================================================================================
    // 构造函数
    //==========================================================================================
    public CameraPreviewDataPoster(int capacity) {
        super(capacity);
    }

    //==========================================================================================
    // Override/Implements
    //==========================================================================================
    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage drops older queued images, so a slow consumer skips frames instead of
        // falling behind.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            try {
                if (isReady()) {
                    sendDecodeBuffer(getBytesFromImage(image.getPlanes(), image.getWidth(), image.getHeight()) );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing is reached even after a caught exception, which returns the image slot to
            // the reader; without it the reader's maxImages would run out.
            image.close();
        }
    }

    /**
     * Writes Y rows, then U, then V, each chroma plane at half width and half height. Example:
     * 640x480 puts Y in 307200 bytes, U at offset 307200 and V at offset 384000, each 76800 bytes.
     */
    private byte[] getBytesFromImage1(Image.Plane[] planes, int width, int height) {
        byte[] imageData = getBuffer().array();
        int chromaHeight = height / 2;
        int chromaWidth = width / 2;
        int ySize = height * width;
        int chromaSize = chromaHeight * chromaWidth;
        ByteBuffer uBuffer = ByteBuffer.wrap(imageData, ySize, chromaSize);
        ByteBuffer vBuffer = ByteBuffer.wrap(imageData, ySize + chromaSize, chromaSize);
        int dst = 0;
        for (int plane = 0; plane < planes.length; plane++) {
            int pixelStride = planes[plane].getPixelStride();
            int rowStride = planes[plane].getRowStride();
            ByteBuffer buf = planes[plane].getBuffer();
            byte[] rs = new byte[buf.capacity()];
            buf.get(rs);
            if (plane == 0) {
// Y
                int src = 0;
                for (int row = 0; row < height; row++) {
                    System.arraycopy(rs, src, imageData, dst, width);
                    src += rowStride;
                    dst += width;
                }
            } else if (plane == 1) {
// U
                int src = 0;
                for (int row = 0; row < chromaHeight; row++) {
                    for (int col = 0; col < chromaWidth; col++) {
                        uBuffer.put(rs[src]);
                        src += pixelStride;
                    }
                    // With pixelStride 2 the inner loop advanced src by 2*chromaWidth, which is
                    // width for even widths, so adding rowStride - width reaches the next row;
                    // with pixelStride 1 it advanced chromaWidth.
                    if (pixelStride == 2) {
                        src += rowStride - width;
                    } else if (pixelStride == 1) {
                        src += rowStride - chromaWidth;
                    }
                }
            } else if (plane == 2) {
// V
                int src = 0;
                for (int row = 0; row < chromaHeight; row++) {
                    for (int col = 0; col < chromaWidth; col++) {
                        vBuffer.put(rs[src]);
                        src += pixelStride;
                    }
                    if (pixelStride == 2) {
                        src += rowStride - width;
                    } else if (pixelStride == 1) {
                        src += rowStride - chromaWidth;
                    }
                }
            }
        }
        return imageData;
    }

    private byte[] getBytesFromImage(Image.Plane[] planes, int width, int height){
        byte[] imageData = getBuffer().array();
        byte[] rs;
        ByteBuffer buf;
        int pos;
        int dst;

        // Rows may carry padding, so rowStride can exceed width. Example: width 640 with rowStride
        // 704 copies 640 bytes per row and skips 64, packing rows tightly into imageData.
        int rowStride1 = planes[0].getRowStride();
// Y
        buf = planes[0].getBuffer();
        rs = new byte[buf.capacity()];
        buf.get(rs);
        pos = 0;
        dst = 0;
        for (int i = 0; i < height; i++) {
            System.arraycopy(rs, pos, imageData, dst, width);
            pos += rowStride1;
            dst += width;
        }
        return imageData;
    }
}
