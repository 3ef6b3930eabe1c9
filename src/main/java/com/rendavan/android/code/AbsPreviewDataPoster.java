/*
 * Delivers at most one preview byte array per request. requestPreviewData arms a Handler, and
 * sendDecodeBuffer posts the buffer to it as msg_decode_data and then disarms it. The class also
 * holds a fixed-size ByteBuffer until release drops it.
 */
package com.rendavan.android.code;

import android.os.Handler;

import java.nio.ByteBuffer;

public class AbsPreviewDataPoster {

    private Handler mHandler;

    private ByteBuffer mBuffer;

    public AbsPreviewDataPoster(int cacheSize) {
        mBuffer = ByteBuffer.allocate(cacheSize);
    }

    public synchronized void requestPreviewData(Handler handler) {
        mHandler = handler;
    }

    protected synchronized final void sendDecodeBuffer(byte[] buffer) {
        if (mHandler != null) {
            mHandler.obtainMessage(Constants.msg_decode_data, buffer).sendToTarget();
            // Clearing the handler drops any later buffers until requestPreviewData is called
            // again.
            mHandler = null;
        }
    }

    public boolean isReady() {
        // Returns false after release, since release nulls both fields.
        return mHandler != null && mBuffer != null;
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    public synchronized void release() {
        mHandler = null;
        mBuffer.clear();
        mBuffer = null;
        System.gc();
    }
}
