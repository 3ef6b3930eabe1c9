/*
 * Stand-in for the HTTP part of xUtils (com.lidroid.xutils, not served by the registry): the answer
 * of a request that succeeded: its HTTP status and body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo(" + statusCode + "): " + result;
    }
}
