/*
 * Starts CodeZoomActivity through its static start method from a bare Activity, rebuilds it from
 * the captured intent, and takes the bitmap set on its image view. colours collects the distinct
 * pixel values along the bitmap's middle row. This shows which colours the drawing uses without
 * comparing exact pixels. The test draws a CODE_128 bar code and a QR code and compares their
 * colour sets.
 */
package com.elrevan.sytalor.app.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A code shown large: zxing draws it; a bar code in black and white, a QR code black on clear.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeZoomActivityTest {

    /**
     * Also checks that the text appears unchanged under the image before the bitmap is returned.
     */
    private static Bitmap shown(String text, BarcodeFormat format) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CodeZoomActivity.start(caller, text, format);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CodeZoomActivity zoom = Robolectric.buildActivity(CodeZoomActivity.class, intent).setup().get();
        assertEquals(text, zoom.tvCodeText.getText().toString());
        return ((BitmapDrawable) zoom.ivBarCode.getDrawable()).getBitmap();
    }

    /** The colours of the bitmap's middle row. */
    private static Set<Integer> colours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // A single row at half height crosses every bar of a bar code. For example, a 600x200
            // bitmap is sampled at y = 100.
            colours.add(bitmap.getPixel(x, bitmap.getHeight() / 2));
        }
        return colours;
    }

    @Test
    public void drawsABarCodeAndAQrCode() {
        Bitmap bar = shown("6222020200112233", BarcodeFormat.CODE_128);
        // The one-dimensional CODE_128 symbol is drawn wider than it is tall.
        assertTrue(bar.getWidth() > bar.getHeight());
        // The bar code contains only opaque black (0xFF000000) and opaque white (0xFFFFFFFF).
        assertEquals(new HashSet<>(Arrays.asList(0xFF000000, 0xFFFFFFFF)), colours(bar));

        Bitmap qr = shown("AXF00101#Q001", BarcodeFormat.QR_CODE);
        // The QR code's light modules are 0, which is fully transparent, so only the black modules
        // are painted.
        assertEquals(new HashSet<>(Arrays.asList(0xFF000000, 0)), colours(qr));
    }
}
