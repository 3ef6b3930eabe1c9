/*
 * Stand-in for the HTTP part of xUtils (com.lidroid.xutils, not served by the registry): a request
 * that failed: the HTTP status (0 when the server could not be reached) and why.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int mExceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }

    @Override
    public String toString() {
        return "HttpException(" + mExceptionCode + "): " + getMessage();
    }
}
