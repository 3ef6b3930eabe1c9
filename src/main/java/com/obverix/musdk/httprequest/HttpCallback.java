package com.obverix.musdk.httprequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an asynchronous request, called on OkHttp's thread. T is the type the body is parsed
 * into (String gives the raw body); it is read from the subclass's type argument.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(int statusCode, T result);

    public abstract void onFailure(int errCode, String errMsg, Throwable t);

    public void onProgress(long contentLength, long readBytes, boolean done) {
    }

    public Type getTType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
