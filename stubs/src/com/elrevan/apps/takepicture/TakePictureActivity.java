/*
 * Stand-in for the picture taker com.elrevan.apps.takepicture.TakePictureActivity, missing from
 * the project: the camera and the gallery are devices. It hands back a picture file at once,
 * without a screen: the picture named by the system property takepicture.file on this machine,
 * else a plain one-colour picture; scaled to the extra "required_size" ({width, height}) and
 * written as JPEG under the app's cache. Result RESULT_OK with "output_path"; 5001 when the
 * picture cannot be read, 5002 when it cannot be written, each with the "error".
 */
package com.elrevan.apps.takepicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePictureActivity extends Activity {
    public static final String EXTRA_REQUIRED_SIZE = "required_size";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    public static final String EXTRA_ERROR = "error";
    public static final int RESULT_LOAD_ERROR = 5001;
    public static final int RESULT_SAVE_ERROR = 5002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] size = getIntent().getIntArrayExtra(EXTRA_REQUIRED_SIZE);
        int width = size != null && size.length > 1 ? size[0] : 120;
        int height = size != null && size.length > 1 ? size[1] : 120;

        Bitmap picture;
        String source = System.getProperty("takepicture.file");
        if (source != null) {
            Bitmap taken = BitmapFactory.decodeFile(source);
            if (taken == null) {
                finishWith(RESULT_LOAD_ERROR, new Intent().putExtra(EXTRA_ERROR, new IOException("can not read " + source)));
                return;
            }
            picture = Bitmap.createScaledBitmap(taken, width, height, true);
        } else {
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0x4a, 0x90, 0xd9));
        }

        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            finishWith(RESULT_SAVE_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
            return;
        }
        finishWith(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, file.getAbsolutePath()));
    }

    private void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
