/*
 * Displays a barcode or QR code across the screen in landscape, with its text underneath. Callers
 * launch it through start, which puts the text and BarcodeFormat into the intent extras CODE_TEXT
 * and CODE_FORMAT. onCreate reads them back, or reads them from saved state after recreation,
 * sizes the image from the screen width, and renders it with createCode. onSaveInstanceState
 * writes the same two keys, so a recreated activity rebuilds the same code.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elrevan.sytalor.R;

import java.util.Hashtable;

public class CodeZoomActivity extends AppCompatActivity {
    static public void start(Context context, String codeData, BarcodeFormat codeType) {
        Intent intent = new Intent(context, CodeZoomActivity.class);
        intent.putExtra("CODE_TEXT", codeData);
        intent.putExtra("CODE_FORMAT", codeType);
        context.startActivity(intent);
    }


    ImageView ivBarCode;
    TextView tvCodeText;

    String codeText;
    BarcodeFormat codeFormat;
    final static int WHITE = 0xFFFFFFFF;
    final static int BLACK = 0xFF000000;
    Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_zoom);
        ButterKnife.bind(this);

        // A null bundle means a fresh launch, so the values come from the intent; otherwise they
        // come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            codeFormat = (BarcodeFormat) getIntent().getSerializableExtra("CODE_FORMAT");
            codeText = getIntent().getStringExtra("CODE_TEXT");
        } else {
            codeFormat = (BarcodeFormat) savedInstanceState.getSerializable("CODE_FORMAT");
            codeText = savedInstanceState.getString("CODE_TEXT");
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The width is the screen width minus the s50 dimension on each side, and the height is
        // half of that; for example, a 1920 px screen with s50 of 50 px gives 1820 by 910.
        int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.s50) * 2;
        int height = width / 2;

        tvCodeText.setText(codeText);
        try {
            ivBarCode.setImageBitmap(createCode(codeText, codeFormat, width, height));
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes str with ZXing using UTF-8 and a zero margin, then copies the bit matrix into an
     * ARGB pixel array row by row at index y * width + x. The bitmap takes its size from the
     * matrix, not from the requested width and height.
     */
    public Bitmap createCode(String str, BarcodeFormat type,
                             int bmpWidth, int bmpHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, "0");
        BitMatrix matrix = new MultiFormatWriter().encode(str, type, bmpWidth,
                bmpHeight, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // For QR codes only the set modules are written as black, so the other pixels keep the
        // array default of 0, which is fully transparent. CODE_128 writes both black and white.
        if (type.equals(BarcodeFormat.QR_CODE)) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    }
                }
            }
        } else if (type.equals(BarcodeFormat.CODE_128)) {
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("CODE_TEXT", codeText);
        outState.putSerializable("CODE_FORMAT", codeFormat);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        if (mBitmap != null) mBitmap.recycle();
        super.onDestroy();
    }
}
