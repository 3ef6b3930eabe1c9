/*
 * Stand-in for the ID card camera com.wildma.idcardcamera (not served by the registry): the camera
 * is a device. Started by toCameraActivity (request code 17), it hands back a picture at once,
 * without a screen: the picture named by the system property takepicture.file on this machine,
 * else a plain one-colour card-sized picture; written as JPEG under the app's cache. Result 18
 * with the picture's path (getImagePath) and the "take_type" it was started with; RESULT_CANCELED
 * when the picture cannot be read or written.
 */
package com.wildma.idcardcamera.camera;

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

public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 17;
    public static final int RESULT_CODE = 18;
    private static final String EXTRA_TAKE_TYPE = "take_type";
    private static final String EXTRA_IMAGE_PATH = "image_path";

    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        return data != null ? data.getStringExtra(EXTRA_IMAGE_PATH) : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TAKE_TYPE, 0);

        Bitmap picture;
        String source = System.getProperty("takepicture.file");
        if (source != null) {
            picture = BitmapFactory.decodeFile(source);
            if (picture == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        } else {
            // an ID card is 85.6 x 54 mm
            picture = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0xd9, 0xe4, 0xf0));
        }

        File file = new File(getCacheDir(), "idcard_" + type + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_TAKE_TYPE, type);
        data.putExtra(EXTRA_IMAGE_PATH, file.getAbsolutePath());
        setResult(RESULT_CODE, data);
        finish();
    }
}
