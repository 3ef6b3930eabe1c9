/*
 * Asynchronous outcome of getStream: the body as an InputStream or an error, plus byte progress.
 */
package com.obverix.musdk.httprequest;

import java.io.InputStream;

public interface StreamCallback {

    void onSuccess(int statusCode, InputStream inputStream);

    void onFailure(int errCode, String errMsg, Throwable t);

    void onProgress(long contentLength, long readBytes, boolean done);
}
