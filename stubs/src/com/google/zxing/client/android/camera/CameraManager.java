/*
 * Stand-in for the camera of the modified ZXing capture screen (the app's copy is not in the
 * repository). The camera is a device: this one "sees" a picture instead, the file named by the
 * system property camera.picture, and hands its luminance in as every preview frame. Without that
 * property it sees nothing, and every frame fails to decode, as an empty view would.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

public final class CameraManager {

    /** A preview frame comes about ten times a second. */
    private static final long FRAME_INTERVAL_MS = 100L;

    private final Context context;
    private byte[] frame;
    private int width;
    private int height;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the "camera": reads the picture it sees, as 8-bit luminance (the Y plane of a frame). */
    public synchronized void openDriver() {
        String path = System.getProperty("camera.picture");
        Bitmap picture = path != null ? BitmapFactory.decodeFile(path) : null;
        if (picture == null) {
            frame = null;
            return;
        }
        width = picture.getWidth();
        height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        frame = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            // a transparent pixel is seen as white paper
            frame[i] = (byte) ((p >>> 24) == 0 ? 0xff : (r * 299 + g * 587 + b * 114) / 1000);
        }
    }

    public synchronized void closeDriver() {
        frame = null;
        previewing = false;
    }

    public synchronized void startPreview() {
        previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * Sends the next preview frame to handler as message: obj the luminance bytes (null when the
     * camera sees nothing), arg1 the width, arg2 the height.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (previewing) {
            handler.sendMessageDelayed(handler.obtainMessage(message, width, height, frame), FRAME_INTERVAL_MS);
        }
    }
}
