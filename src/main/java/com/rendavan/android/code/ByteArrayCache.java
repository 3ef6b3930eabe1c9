/*
 * Pools byte arrays by exact length. get(int) returns a pooled array of that length or allocates a
 * new one, and put files an array under its own length. The static get() builds a new, separate
 * pool on each call rather than returning a shared one. The pool methods synchronize on the
 * instance.
 */
package com.rendavan.android.code;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayCache {

    public static ByteArrayCache get() {
        return new ByteArrayCache();
    }

    private ByteArrayCache() {
    }

    private SparseArray<List<byte[]>> mIdleByteBufferCaches = new SparseArray<>();

    public synchronized byte[] get(int length) {
        // Returns null for a zero or negative length.
        if (length <= 0) {
            return null;
        }
        List<byte[]> buffers = mIdleByteBufferCaches.get(length);
        if (buffers == null || buffers.isEmpty()) {
            return new byte[length];
        } else {
            // A reused array keeps whatever contents it last held, since it is not zeroed.
            return buffers.remove(0);
        }
    }

    public synchronized void put(byte[] data) {
        if (data == null) {
            return;
        }
        List<byte[]> buffers = mIdleByteBufferCaches.get(data.length);
        if (buffers == null) {
            buffers = new ArrayList<>();
            mIdleByteBufferCaches.put(data.length, buffers);
        }
        // contains compares arrays by reference, so the same array is never pooled twice, but
        // distinct arrays with equal contents are both kept.
        if (!buffers.contains(data)) {
            buffers.add(data);
        }
    }

    public synchronized void destroy() {
        for (int i = 0; i < mIdleByteBufferCaches.size(); i++) {
            mIdleByteBufferCaches.valueAt(i).clear();
        }
        mIdleByteBufferCaches.clear();
        // After destroy the map is null, so get and put must not be called again.
        mIdleByteBufferCaches = null;
        System.gc();
    }



}
