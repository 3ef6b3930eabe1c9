package com.obverix.musdk.httprequest;

public interface ProgressListener {

    /**
     * @param contentLength total bytes, -1 when unknown
     */
    void onProgress(long contentLength, long readBytes, boolean done);
}
