package com.obverix.musdk.downloader;

/**
 * Events of a DownloadTask, all delivered on the main thread.
 */
public interface DownloadEventCallBack {

    void onStart();

    void onSuccess();

    void onFailure();

    /**
     * @param progress whole percent of the file
     */
    void onProgress(int progress);
}
