/*
 * Gets an APK ready for installation behind a loading dialog and then hands it to the system. In
 * the background, prepareInstall copies a file, asset or raw URL into a temp file, or downloads an
 * http URL into one while sending progress text to the dialog. Any other URL is returned
 * unchanged. On the UI thread, an http or https result opens in a viewer, a local path launches
 * the package installer, and null shows a failure toast. Built with an Activity and a request
 * code, both launches use startActivityForResult.
 */
package com.elrevan.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.jalvaria.util.Util;

public class InstallAPKTask extends LoadingAsyncTask<Object, Object, String> {
    private String mUrl;
    private HttpURLConnection mDownloadConnection;
    private boolean mIsHttpURL;
    private int mRequestCode;
    /**
     * Set only by the Activity constructor; it makes startActivity use startActivityForResult.
     */
    private boolean mWaitForResult;

    public InstallAPKTask(Context context, String url) {
        super(context);
        mUrl = url;
    }

    public InstallAPKTask(Activity context, String url, int requestCode) {
        super(context);
        mUrl = url;
        mRequestCode = requestCode;
        if(context instanceof Activity) {
            mWaitForResult = true;
        }
    }

    @Override
    protected String doInBackground(Object[] params) {
        String path = null;
        try {
            // An IOException leaves path null, which onPostExecute reports as a failed
            // preparation.
            path = prepareInstall(mUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);

        // preparing the package failed
        if(url == null) {
            Toast.makeText(getContext(), "安装包准备失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // A URL that prepareInstall returned unchanged is opened with ACTION_VIEW instead of being
        // installed.
        if(Util.isHTTPUrl(url) || Util.isHTTPSUrl(url)) {
            viewHttpUrl(url);
        } else {
            installLocalAPK(url);
        }


    }

    private void installLocalAPK(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Gives a file URI with the package-archive MIME type, so the intent is routed to an
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void viewHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it  = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    private void startActivity(Intent intent) {
        if(mWaitForResult) {
            Activity activity = (Activity) getContext();
            activity.startActivityForResult(intent, mRequestCode);
        } else {
            getContext().startActivity(intent);
        }
    }

    private String prepareInstall(String url) throws IOException {
        String result = url;
        if(Util.isFileUrl(url) || Util.isAssetsUrl(url) || Util.isRawUrl(url)) {
            File outFile = getTempFile(getContext(), "apk");
            // The output stream is opened before the try, so the finally block closes it together
            // with the input even when reading fails.
            FileOutputStream os = new FileOutputStream(outFile);
            InputStream is = null;
            try {
                is = Util.getStream(getContext(), url);
                Util.writeStream(is, os);
            } finally {
                if(is != null) {
                    is.close();
                }
                os.close();
            }
            result = outFile.getAbsolutePath();
        } else if(Util.isHTTPUrl(url)) {
            // Kept in a field so onCancelled on the UI thread can disconnect it while a read is in
            // progress.
            mDownloadConnection = (HttpURLConnection) new URL(url).openConnection();
            InputStream is = null;
            FileOutputStream os = null;
            try {
                mDownloadConnection.connect();
                // This is -1 when the server sends no length, and then the progress text shows the
                // running amount read instead of a percentage.
                int fileSize = mDownloadConnection.getContentLength();
                is = mDownloadConnection.getInputStream();
                File outFile = getTempFile(getContext(), "apk");
                os = new FileOutputStream(outFile);

                byte[] buf = new byte[10240];
                int writelen = 0;
                int readlen;
                // Stops at the end of the stream or when the task is cancelled. Example: with a
                // length of 2,000,000 and 500,000 bytes written, the dialog shows 25.00%.
                while((readlen = is.read(buf)) >= 0 && !isCancelled()) {
                    os.write(buf, 0, readlen);
                    writelen+=readlen;

                    if(fileSize > 0) {
                        publishProgress(String.format("正在下载: %5.2f%%", (float)writelen/fileSize * 100));
                    } else {
                        publishProgress(String.format("正在下载: %4.2fM", (float)writelen/1024));
                    }
                }

                // A cancelled or cut-off download ends below the declared length and counts as a
                // failure. With an unknown length of -1 this check never fails.
                if(writelen < fileSize) {
                    throw new IOException();
                }

                publishProgress("下载完成: 100%");

                result = outFile.getAbsolutePath();
            } finally {
                if(is != null) {
                    is.close();
                }
                if(os != null) {
                    os.close();
                }
                // Cleared after use so onCancelled does not disconnect a finished connection.
                mDownloadConnection.disconnect();
                mDownloadConnection = null;
            }
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Every publishProgress call in this class passes a single String, so the cast holds.
        String message = (String) values[0];
        setLoadingMessage(message);
    }

    private File getTempFile(Context context, String ext) throws IOException {
        return Util.createTempFile(context, ext);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if(mDownloadConnection != null) {
            mDownloadConnection.disconnect();
        }
    }
}
