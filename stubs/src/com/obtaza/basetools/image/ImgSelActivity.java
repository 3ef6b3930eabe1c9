/*
 * Stand-in for the image picker com.obtaza.basetools.image.ImgSelActivity, which the registry does
 * not serve: the gallery is a device. It hands back one picture at once, without a screen: the
 * picture named by the system property imgsel.file on this machine, else a plain one-colour
 * picture written as JPEG under the app's cache. Result RESULT_OK with the extra "result" (the
 * list of picked paths); RESULT_CANCELED when the picture cannot be written.
 */
package com.obtaza.basetools.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImgSelActivity extends Activity {
    public static final String PROPERTY = "imgsel.file";
    public static final String INTENT_RESULT = "result";

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra("max_num", config.multiSelect ? config.maxNum : 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(PROPERTY);
        if (path == null || !new File(path).isFile()) {
            try {
                path = writePlainPicture();
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, result));
        finish();
    }

    private String writePlainPicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x9e, 0xc5, 0xe8));
        File file = new File(getCacheDir(), "imgsel_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
