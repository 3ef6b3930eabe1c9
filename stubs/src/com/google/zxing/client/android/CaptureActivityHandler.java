/*
 * Stand-in for the handler of the modified ZXing capture screen (the app's copy is not in the
 * repository): it asks the camera stand-in for preview frames, has the served zxing core decode
 * them, and reports decode_succeeded (obj: the Result) or decode_failed to itself, where
 * handleMessage hands a result to CaptureActivity.handleDecode or asks for the next frame.
 */
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.R;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivityHandler extends Handler {

    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeHandler = new DecodeHandler(hints);
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeHandler.removeCallbacksAndMessages(null);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /** Decodes each frame it is sent and reports the outcome to the capture handler. */
    private class DecodeHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != R.id.decode || state == State.DONE) {
                return;
            }
            Result result = null;
            byte[] data = (byte[]) message.obj;
            if (data != null) {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, message.arg1, message.arg2,
                        0, 0, message.arg1, message.arg2, false);
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    // nothing readable in this frame
                } finally {
                    reader.reset();
                }
            }
            if (result != null) {
                Message.obtain(CaptureActivityHandler.this, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
