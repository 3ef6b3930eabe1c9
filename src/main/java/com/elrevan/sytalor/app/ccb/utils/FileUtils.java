package com.elrevan.sytalor.app.ccb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The pictures of a scanned ID card on their way to the bank: made small enough, kept in the cache
 * until they are uploaded.
 */
public class FileUtils {

    /**
     * The picture as JPEG of at most maxKb kilobytes (the quality lowered step by step, down to 10);
     * what is no picture comes back as it is.
     */
    public static byte[] compressBitmap(byte[] image, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return image;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxKb * 1024 && quality >= 10);
        return out.toByteArray();
    }

    /** Writes the picture to the cache as name.jpg; its path. */
    public static String writeImage2Cache(Context context, byte[] image, String name) {
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
