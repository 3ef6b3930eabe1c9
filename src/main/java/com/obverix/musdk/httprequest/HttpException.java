/*
 * Unchecked exception for HTTP failures that can carry the response status code; the two
 * constructors without a status code store -1, so getHttpStatusCode returns -1 when no status was
 * given.
 */
package com.obverix.musdk.httprequest;

public class HttpException extends RuntimeException {

    private int mHttpStatusCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
        mHttpStatusCode = -1;
    }

    public HttpException(int httpStatusCode, String detailMessage) {
        super(detailMessage);
        mHttpStatusCode = httpStatusCode;
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mHttpStatusCode = -1;
    }

    public HttpException(int httpStatusCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mHttpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

}
