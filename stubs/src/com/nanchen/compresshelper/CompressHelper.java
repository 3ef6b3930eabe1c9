/*
 * Stand-in for the image compressor com.nanchen.compresshelper (not served by the registry):
 * compressToFile scales a picture down to fit 720 x 960 (keeping its shape) and writes it as JPEG
 * at quality 80 under the app's cache, keeping its name; a file that is no picture comes back as
 * it is.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private static CompressHelper sDefault;

    private final File mDir;

    private CompressHelper(Context context) {
        mDir = new File(context.getApplicationContext().getCacheDir(), "compress");
    }

    public static synchronized CompressHelper getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new CompressHelper(context);
        }
        return sDefault;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= MAX_WIDTH
                || bounds.outHeight / (options.inSampleSize * 2) >= MAX_HEIGHT) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(mDir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        mDir.mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            return file;
        }
        return out;
    }
}
