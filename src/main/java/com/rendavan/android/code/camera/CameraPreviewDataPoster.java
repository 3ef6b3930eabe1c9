/*
 * Receives android.hardware.Camera preview frames and passes a copy to the base class's decode
 * path, but only while the base class reports ready.
 */
package com.rendavan.android.code.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.rendavan.android.code.AbsPreviewDataPoster;

final class CameraPreviewDataPoster extends AbsPreviewDataPoster implements Camera.PreviewCallback {
    private static final String TAG = CameraPreviewDataPoster.class.getSimpleName();

    public CameraPreviewDataPoster(int bufferSize) {
        super(bufferSize);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isReady()) {
            int len = getBuffer().capacity();
            // Copies exactly the buffer's capacity, so each frame must hold at least bufferSize
            // bytes.
            System.arraycopy(data, 0, getBuffer().array(), 0, len);
            sendDecodeBuffer(getBuffer().array());
        }
    }


    /**
     * Maps the three YUV format constants to their names, and any other value to its decimal
     * string.
     */
    private String getImageFormat(int format) {
        String imageFormat;
        switch (format) {
            case ImageFormat.YV12:
                imageFormat = "YV12";
                break;
            case ImageFormat.NV21:
                imageFormat = "NV21";
                break;
            case ImageFormat.YUV_420_888:
                imageFormat = "YUV_420_888";
                break;
            default:
                imageFormat = format + "";
                break;
        }
        return imageFormat;
    }

}
