/*
 * Wraps OkHttp bodies so that each chunk passing through reports a running byte count. The request
 * side wraps one RequestBody with a counting sink. The response side derives a new client whose
 * network interceptor swaps every response body for a counting one. The listener is called on
 * whichever thread writes or reads the body.
 */
package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.httprequest.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the bytes written of a request body or read of a response body to a ProgressListener.
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Taken once per write; an unknown length is -1, so written == total never holds
                // and done is never reported.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Reports the running total after each chunk: 10000 bytes written as 8192
                        // then 1808 give (10000, 8192, false) then (10000, 10000, true).
                        listener.onProgress(total, written, written == total);
                    }
                });
                body.writeTo(counting);
                // The counting sink buffers. Flushing pushes the tail through write(), which both
                // delivers it and fires the final report.
                counting.flush();
            }
        };
    }

    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressListener listener) {
        // The given client is left unchanged; only calls made on the returned client report
        // progress.
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        }).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so the read count keeps growing across calls to source().
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // End of stream returns -1, which is not added; that last call reports
                        // done with the final count.
                        read += n != -1 ? n : 0;
                        mListener.onProgress(mBody.contentLength(), read, n == -1);
                        return n;
                    }
                });
            }
            return mSource;
        }
    }
}
