/*
 * Tests code capture using QR codes drawn with the ZXing writer. Pictures are decoded through a
 * BitmapCodeCaptor built with CodeCaptor.forBitmap(). Its result callback stores each answer in a
 * list that await() polls while idling the main looper. previewFrame() turns a QR bitmap into a
 * camera-style frame buffer. That buffer feeds ZXingMultiDecoder directly, with and without a
 * decode frame, and drives a CameraCodeCaptor through Robolectric's shadow camera. A PNG written
 * with AWT checks decoding from a file with Engine.ZBar.
 */
package com.rendavan.android.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendavan.android.code.decoder.ZXingMultiDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CodeCaptorTest {

    /** A white picture with a black-on-white QR code of text in its middle. */
    static Bitmap qrPicture(String text, int size) throws Exception {
        // The writer's matrix includes a quiet margin, so the code sits inside white borders
        // within the requested size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are row-major ARGB: set modules become opaque black and the rest opaque
                // white.
                pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /** Runs the main looper until the captor has answered. */
    static List<Result> await(List<List<Result>> answers) throws InterruptedException {
        // Polls for up to about a minute in 10 ms steps and returns null if nothing arrives. A
        // missing answer therefore surfaces as a NullPointerException in the caller.
        for (int i = 0; i < 6000 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.isEmpty() ? null : answers.get(0);
    }

    private List<Result> decodeWith(Engine engine, DecodeData data) throws Exception {
        final List<List<Result>> answers = new ArrayList<>();
        BitmapCodeCaptor captor = CodeCaptor.forBitmap().engine(engine).decodeFormats(Format.QR_CODE)
                .resultCallback(new CodeCaptor.ResultCallback() {
                    @Override
                    public boolean onHandleDecodeResult(CodeCaptor c, List<Result> rawResults, boolean canDecodeMore) {
                        // Stores a copy of the results list.
                        answers.add(new ArrayList<>(rawResults));
                        return true;
                    }
                }).create();
        captor.decode(data);
        List<Result> results = await(answers);
        // The captor is destroyed only after the answer is in, or after await gives up.
        captor.destroy();
        return results;
    }

    @Test
    public void decodesQrPictureWithEachEngine() throws Exception {
        for (Engine engine : new Engine[]{Engine.ZXing, Engine.ZBar}) {
            List<Result> results = decodeWith(engine, new DecodeData.BitmapDecodeData(qrPicture("campus-card:20240001", 300)));
            // The engine name is the assertion message, so a failure shows which engine missed.
            assertEquals(engine.name(), 1, results.size());
            assertEquals(engine.name(), "campus-card:20240001", results.get(0).content);
            assertEquals(engine.name(), Format.QR_CODE, results.get(0).format);
        }
    }

    /** The grey plane of a preview frame: the QR picture centred on white. */
    private static byte[] previewFrame(Bitmap qr, int width, int height) {
        // The buffer holds width × height grey bytes plus half as many again. For example, 640 ×
        // 480 gives 307,200 + 153,600 = 460,800 bytes, and only the first part is drawn on.
        byte[] frame = new byte[width * height * 3 / 2];
        // Filling with 0xff everywhere makes the background white.
        java.util.Arrays.fill(frame, (byte) 0xff);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Centres the picture: 200 pixels in 640 × 480 gives left 220 and top 140. A picture
        // larger than the frame would give negative offsets.
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // The low byte of an ARGB pixel is its blue channel, which equals the grey level
                // for pure black and pure white.
                frame[(top + y) * width + left + x] = (byte) (pixels[y * qr.getWidth() + x] & 0xff);
            }
        }
        return frame;
    }

    @Test
    public void decodesQrFileWithZBar() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("fee:2024-spring", BarcodeFormat.QR_CODE, 300, 300);
        // The image is built with AWT and ImageIO, so a real PNG file ends up on disk.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.File file = java.io.File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(image, "png", file);
        List<Result> results = decodeWith(Engine.ZBar, new DecodeData.FileDecodeData(file));
        assertEquals("fee:2024-spring", results.get(0).content);
    }

    /** Within a decode frame, the multi decoder finds the code where it is in the whole picture. */
    @Test
    public void multiDecoderPlacesCodeFoundInDecodeFrame() throws Exception {
        byte[] frame = previewFrame(qrPicture("pay:order-7788", 200), 640, 480);
        ZXingMultiDecoder whole = new ZXingMultiDecoder();
        whole.setFormats(Collections.singletonList(Format.QR_CODE));
        // Decoding the whole frame gives the reference position to compare against.
        Result expected = whole.decode(frame, 640, 480).get(0);
        ZXingMultiDecoder framed = new ZXingMultiDecoder();
        framed.setFormats(Collections.singletonList(Format.QR_CODE));
        // In the 640 × 480 frame, the code lies at x 220 to 419 and y 140 to 339.
        framed.setDecodeFrame(120, 40, 400, 400);
        Result found = framed.decode(frame, 640, 480).get(0);
        assertEquals("pay:order-7788", found.content);
        // Positions must match within one pixel, so the framed decoder has to report coordinates
        // in the whole picture rather than relative to its frame.
        assertEquals(expected.x, found.x, 1);
        assertEquals(expected.y, found.y, 1);
    }

    @Test
    public void scansQrFromCameraPreview() throws Exception {
        // Registers camera 0 so the captor has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Any media source the captor sets up reports a duration of 100 and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<Result>> answers = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        CameraCodeCaptor captor = CodeCaptor.forCamera(activity).engine(Engine.ZXing)
                .resultCallback(new CodeCaptor.ResultCallback() {
                    @Override
                    public boolean onHandleDecodeResult(CodeCaptor c, List<Result> rawResults, boolean canDecodeMore) {
                        // Only answers offered with canDecodeMore set are kept.
                        if (canDecodeMore) {
                            answers.add(new ArrayList<>(rawResults));
                        }
                        return false;
                    }
                }).create(new CameraCodeCaptor.InitialCallback() {
                    @Override
                    public void onCodeCaptorInitial(CameraCodeCaptor captor) {
                    }

                    @Override
                    public void onCodeCaptorError(Exception e) {
                        errors.add(e);
                    }
                });
        captor.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with "[]" puts any reported exceptions into the failure message.
        assertEquals("[]", errors.toString());

        // Reaches through the camera manager's private fields to the Camera object, so the shadow
        // can push frames into it.
        Object openCamera = ReflectionHelpers.getField(captor.getCameraManager(), "camera");
        Camera camera = ReflectionHelpers.getField(openCamera, "camera");
        android.graphics.Point size = captor.getCameraManager().getPreviewResolution();
        // The frame is sized to the preview resolution the camera manager chose.
        byte[] frame = previewFrame(qrPicture("pay:order-7788", 200), size.x, size.y);
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            // Delivers the same frame on each pass, at most 50 times, until an answer is kept.
            shadowOf(camera).invokePreviewCallback(frame);
            await(new ArrayList<List<Result>>());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one kept answer is expected.
        assertEquals(1, answers.size());
        assertEquals("pay:order-7788", answers.get(0).get(0).content);
        captor.pause();
        captor.destroy();
    }
}
