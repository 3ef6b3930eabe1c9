/*
 * An OkHttp interceptor that writes one log entry before the request goes out and one after the
 * response comes back. At the default level NONE it just passes the call along.
 */
package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.logger.MuLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and response (line, headers and, at BODY, the bodies) to MuLog; used when the
 * host app is debuggable.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    public enum Level {
        NONE, BODY
    }

    /**
     * Volatile, so a level set from one thread is seen by the OkHttp threads running intercept.
     */
    private volatile Level mLevel = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        mLevel = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a buffer and decoded as UTF-8, so binary bodies log as
            // garbled text.
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        MuLog.debug(TAG, sb.toString());
        Response response = chain.proceed(request);
        MuLog.debug(TAG, "<-- " + response.code() + ' ' + response.request().url() + '\n' + response.headers()
                + response.peekBody(64 * 1024).string());
        return response;
    }
}
