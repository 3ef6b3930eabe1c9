/*
 * Stand-in for the capture screen of the modified ZXing app the project was built against (the
 * app's copy is not in the repository). It shows a view finder over the camera stand-in, starts
 * decoding on resume through the handler that createHandler makes (a subclass may make its own),
 * and stops on pause. The scan formats come from the SCAN_FORMATS extra of the scan intent.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.R;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

public class CaptureActivity extends Activity {

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        statusView = (TextView) findViewById(R.id.status_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        cameraManager.openDriver();
        handler = createHandler(this, parseFormats(getIntent().getStringExtra("SCAN_FORMATS")), null, null, cameraManager);
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        super.onPause();
    }

    public CaptureActivityHandler createHandler(CaptureActivity activity,
                                                Collection<BarcodeFormat> decodeFormats,
                                                Map<DecodeHintType, ?> baseHints,
                                                String characterSet,
                                                CameraManager cameraManager) {
        return new CaptureActivityHandler(activity, decodeFormats, baseHints, characterSet, cameraManager);
    }

    /** A code was read: shows its text in place of the hint. */
    public void handleDecode(Result rawResult) {
        statusView.setText(rawResult.getText());
    }

    private static Collection<BarcodeFormat> parseFormats(String formats) {
        if (formats == null) {
            return null;
        }
        Collection<BarcodeFormat> result = EnumSet.noneOf(BarcodeFormat.class);
        for (String name : formats.split(",")) {
            result.add(BarcodeFormat.valueOf(name.trim()));
        }
        return result;
    }
}
