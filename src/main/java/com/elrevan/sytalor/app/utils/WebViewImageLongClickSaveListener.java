/*
 * On a long press in an X5 WebView, checks whether the touched element is an image with a
 * non-empty source and, if so, shows a bottom dialog whose download button starts an
 * ImageDownloadAsyncTask with that source. The task works in the background: it decodes a PNG data
 * URI from Base64 and fetches any other source over HTTP with OkHttp. saveFile writes either
 * stream into the public DCIM folder and asks the media scanner to index it. onPreExecute and
 * onPostExecute show start and result toasts on the main thread, and the task then drops its
 * context reference. onLongClick returns true on every path, so the press is consumed whether or
 * not a dialog appears.
 */
package com.elrevan.sytalor.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.sdk.WebView;
import com.elrevan.sytalor.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewImageLongClickSaveListener implements View.OnLongClickListener {

    Context mContext;
    WebView mWebView;
    public WebViewImageLongClickSaveListener(WebView webView) {
        mContext = webView.getContext();
        mWebView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The hit test describes the element under the last touch. A null result ends handling but
        // still consumes the press.
        final IX5WebViewBase.HitTestResult result = mWebView.getX5HitTestResult();
        if (null == result) {
            return true;
        }

        // For an image hit, the extra is the image source string that the task later decodes or
        // downloads.
        final String finalData = result.getExtra();

        if (result.getType() == IX5WebViewBase.HitTestResult.IMAGE_TYPE) {
            if (!TextUtils.isEmpty(finalData)) {
                final Dialog dialog = new Dialog(mContext, R.style.BottomDialogSimple);
                dialog.setContentView(R.layout.dialog_web_image_save);
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task keeps only the application context, so the dialog can be
                        // dismissed at once without waiting for the download.
                        new ImageDownloadAsyncTask(mContext).execute(finalData);
                        dialog.dismiss();
                    }
                });
                // The window is set to the full screen width in pixels with bottom gravity, so the
                // dialog spans the bottom edge.
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
                lp.gravity = Gravity.BOTTOM;
                lp.horizontalMargin = 0;
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        }
        return true;
    }

    public static class ImageDownloadAsyncTask extends AsyncTask<String, Void, File> {
        /**
         * A soft reference to the application context, released in onPostExecute.
         */
        private SoftReference<Context> mContext;

        public ImageDownloadAsyncTask(Context context) {
            // The application context is taken so the running task does not hold the Activity
            // behind the WebView.
            mContext = new SoftReference<>(context.getApplicationContext());
        }

        @Override
        protected File doInBackground(String... strings) {
            try {
                // Only this exact PNG prefix is decoded locally. Any other source, including other
                // data URI types, goes to OkHttp, where url() throws IllegalArgumentException for
                // a non-HTTP scheme; the catch below then returns null.
                if (strings[0].startsWith("data:image/png;base64,")) {
                    // The text after the first comma is the payload, because the Base64 alphabet
                    // has no commas.
                    String imgBase64 = strings[0].split(",")[1];
                    byte[] imgData = Base64.decode(imgBase64, Base64.DEFAULT);
                    InputStream i = new ByteArrayInputStream(imgData);
                    File imgFile = saveFile(i);
                    i.close();
                    return imgFile;
                } else {
                    // A new client is built for each download with a 5-second connect timeout; the
                    // other timeouts keep the builder defaults.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS).build();
                    Request req = new Request.Builder().get().url(strings[0]).build();
                    Response response = client.newCall(req).execute();
                    // A non-2xx response is closed and yields null, which makes onPostExecute show
                    // the failure toast.
                    if (response.isSuccessful()) {
                        try {
                            return saveFile(response.body().byteStream());
                        } finally {
                            response.close();
                        }
                    } else {
                        response.close();
                        return null;
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Reached after an IOException or an unusable URL, so the failure toast is shown.
            return null;
        }

        /**
         * Copies the stream to DCIM/Obtaza/IMG-<millis>.jpg in 2048-byte chunks and returns that
         * file. The .jpg suffix is fixed.
         */
        private File saveFile(InputStream inputStream) throws IOException {
            File imgFile;
            int len;
            byte buffer[] = new byte[2048];
            OutputStream o;
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            // Two saves in the same millisecond get the same name, and the delete below lets the
            // later save replace the earlier file.
            imgFile = new File(dir + File.separator + "Obtaza" + File.separator + String.valueOf("IMG-" + System.currentTimeMillis()) + ".jpg");
            // Creates the Obtaza folder on the first save.
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
            if (imgFile.exists()) {
                imgFile.delete();
            }
            o = new FileOutputStream(imgFile);
            // saved turns true only after the whole stream is copied. If a read or write throws,
            // the finally block closes the file and deletes the partial image before the exception
            // propagates.
            boolean saved = false;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    o.write(buffer, 0, len);
                }
                saved = true;
            } finally {
                o.close();
                if (!saved) {
                    imgFile.delete();
                }
            }
            // A media scan broadcast for the new file lets gallery apps list it without a rescan.
            if (imgFile.exists()) {
                Uri uri = Uri.fromFile(imgFile);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(uri);
                mContext.get().sendBroadcast(scanIntent);
            }
            return imgFile;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            Toast.makeText(mContext.get(), "开始下载", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                Toast.makeText(mContext.get(), "文件已保存至" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext.get(), "文件下载失败！", Toast.LENGTH_SHORT).show();
            }
            // An AsyncTask instance executes only once, so nothing reads the reference after it is
            // cleared here.
            mContext.clear();
            mContext = null;
        }
    }
}
