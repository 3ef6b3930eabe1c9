/*
 * Runs every decoder on its own HandlerThread and feeds all of them the same series of gray images
 * of one frame. Each image is built by one gray processor, index 0 first. onDecode builds index 0
 * and hands it out. After that, the controller's own handler builds one index per message. When a
 * queue finishes an index, the controller gives it the next one that is already stored, or asks
 * for that index to be built. mGrayDataArray holds the images that queues still need. The frame is
 * published as complete once every queue has asked for an index past the last processor.
 */
package com.rendavan.android.code.controller;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.rendavan.android.code.ByteArrayCache;
import com.rendavan.android.code.DecodeData;
import com.rendavan.android.code.DecodeHandler;
import com.rendavan.android.code.Result;
import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.grayprocessor.GrayProcessor;

import java.util.ArrayList;
import java.util.List;

public class HandlerController extends DecodeHandler.Controller {
    /**
     * These are message codes for the controller's own handler. Code 32 carries a finished decode
     * from a queue: arg1 is the key, arg2 the queue hash and obj the results. Code 33 asks for the
     * gray image at index arg2 to be built.
     */
    private static final int msg_decode_task_complete = 32;
    private static final int msg_process_gray_data = 33;

    /**
     * There is one queue per decoder. They are built on the first onDecodeStart and reused for
     * later frames until onDestroy.
     */
    private List<DecoderQueue> mDecoderQueues;

    /**
     * Holds the current frame's gray images, keyed by gray processor index. An entry is removed
     * once every queue has moved past it, and its array goes back to mByteArrayCache.
     */
    private SparseArray<byte[]> mGrayDataArray = new SparseArray<>();
    private ByteArrayCache mByteArrayCache = ByteArrayCache.get();

    @Override
    public void onDecodeStart() {
        if (mDecoderQueues == null) {
            mDecoderQueues = new ArrayList<>();

            Decoder[] decoders = getDecoders();

            for (int i = 0; i < decoders.length; i++) {
                HandlerThread decodeThread = new HandlerThread(decoders[i].getClass().getSimpleName() + "Thread");
                decodeThread.start();
                mDecoderQueues.add(new DecoderQueue(decodeThread.getLooper(), decoders[i], this));
            }

        }

        // Each queue starts out waiting for index 0, so the first dispatchDecode reaches all of
        // them. reset also drops decode messages left over from an earlier frame.
        for (DecoderQueue d : mDecoderQueues) {
            d.reset();
            d.requestDecodeIndex = 0;
        }

        // With isStart true, every stored index below the processor count is returned to the cache
        // before the map is emptied.
        recyclerByteArray(true);

        mGrayDataArray.clear();
    }

    int width;
    int height;
    private Rect decodeRect;
    byte[] mOriginalData;

    @Override
    public void onDecode(DecodeData data, int decodingKey) {
        mOriginalData = data.getData();
        width = data.getWidth();
        height = data.getHeight();
        decodeRect = data.getDecodeRect();

        for (DecoderQueue decoder : mDecoderQueues)
            decoder.mDecoder.setDecodeFrame(decodeRect.left, decodeRect.top, decodeRect.width(), decodeRect.height());

        // Index 0 is built on the calling thread so decoding can start at once. Later indexes are
        // built one per message on the controller handler, starting with the request for index 1
        // below.
        byte[] grayData = getProcessedGrayData(0);

        mGrayDataArray.put(0, grayData);

        dispatchDecode(grayData, 0, decodingKey);
        getHandler().sendMessage(getHandler().obtainMessage(msg_process_gray_data, decodingKey, 1));
    }

    private byte[] getProcessedGrayData(int requestGrayIndex) {
        GrayProcessor processor = getGrayProcessors()[requestGrayIndex];

        byte[] grayData = processor.process(mOriginalData, mByteArrayCache, width, height, decodeRect);

        return grayData;
    }

    @Override
    public void onDecodeCompleted() {
        for (DecoderQueue d : mDecoderQueues)
            d.reset();
    }

    public void onDecoderTaskComplete(DecoderQueue decoderQueue, List<Result> result, int decodingKey) {
        if (!isDestroy())
            getHandler().sendMessage(getHandler().obtainMessage(msg_decode_task_complete, decodingKey, decoderQueue.hashCode(), result));
    }

    /**
     * Queues are matched by hashCode, which is what a completion message carries in arg2. Returns
     * null when no queue matches.
     */
    private DecoderQueue findDecoderQueueByHash(int hash) {
        for (int i = 0; i < mDecoderQueues.size(); i++) {
            if (mDecoderQueues.get(i).hashCode() == hash)
                return mDecoderQueues.get(i);
        }

        return null;
    }

    /**
     * Returns true once every queue's requested index is at or past the processor count. A queue
     * that is still decoding holds -1, which keeps this false.
     */
    private boolean isDecodeComplete() {

        for (int i = 0; i < mDecoderQueues.size(); i++) {
            if (mDecoderQueues.get(i).requestDecodeIndex < getGrayProcessors().length)
                return false;
        }

        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with a key that is no longer valid are dropped before super sees them.
        int decodingKey = msg.arg1;

        if (!isValidDecodingKey(decodingKey))
            return false;

        if (msg.what == msg_decode_task_complete) {
            List<Result> result = (List<Result>) msg.obj;

            if (result != null && !result.isEmpty())
                publishDecodeResult(result, decodingKey);

            DecoderQueue decoderQueue = findDecoderQueueByHash(msg.arg2);

            // The queue is done with decodeIndex and now waits for the next index. Example with
            // three processors: a queue that finished index 0 asks for 1. If index 1 is already
            // stored, it is posted at once and index 2 is requested next. Otherwise index 1 itself
            // is requested.
            decoderQueue.requestDecodeIndex = decoderQueue.decodeIndex + 1;

            int handlerNextGrayDataIndex = decoderQueue.requestDecodeIndex;

            if (decoderQueue.requestDecodeIndex < getGrayProcessors().length) {
                byte[] grayData = mGrayDataArray.get(decoderQueue.requestDecodeIndex);

                if (grayData != null) {
                    decoderQueue.postDecode(decoderQueue.requestDecodeIndex, decodingKey
                            , new DecodeData.ByteDecodeData(grayData, width, height));
                    handlerNextGrayDataIndex += 1;
                }
            }

            // Returns to the cache the gray images that no queue will ask for again.
            recyclerByteArray(false);

            if (handlerNextGrayDataIndex < getGrayProcessors().length)
                getHandler().sendMessage(getHandler().obtainMessage(msg_process_gray_data, decodingKey, handlerNextGrayDataIndex));

            if (isDecodeComplete())
                publishDecodeComplete(decodingKey);

        } else if (msg.what == msg_process_gray_data) {
            int requestGrayIndex = msg.arg2;

            // 已经处理完成不再处理
            if (requestGrayIndex < getGrayProcessors().length && mGrayDataArray.indexOfKey(requestGrayIndex) < 0) {
                mGrayDataArray.put(requestGrayIndex, getProcessedGrayData(requestGrayIndex));
                dispatchDecode(mGrayDataArray.get(requestGrayIndex), requestGrayIndex, decodingKey);
            }
        }

        return super.handleMessage(msg);
    }

    /**
     * Only queues waiting for exactly this index receive it. The others pick it up from
     * mGrayDataArray when their current decode finishes.
     */
    private void dispatchDecode(byte[] grayData, int requestGrayIndex, int decodingKey) {
        for (int i = 0; i < mDecoderQueues.size(); i++) {
            DecoderQueue queue = mDecoderQueues.get(i);

            if (queue.requestDecodeIndex == requestGrayIndex)
                queue.postDecode(requestGrayIndex, decodingKey
                        , new DecodeData.ByteDecodeData(grayData, width, height, decodeRect));
        }

    }

    /**
     * The limit is the smallest index any queue still needs: its requested index, or, while it is
     * busy (-1), the index it is decoding. Example: one queue busy on index 1 and one waiting for
     * 2 give a limit of 1, so only index 0 is returned.
     */
    private void recyclerByteArray(boolean isStart) {
        int maxDecodedFrameIndex = getGrayProcessors().length;

        if (!isStart) {
            for (DecoderQueue decoderQueue : mDecoderQueues) {
                maxDecodedFrameIndex = Math.min(maxDecodedFrameIndex, decoderQueue.requestDecodeIndex == -1 ? decoderQueue.decodeIndex : decoderQueue.requestDecodeIndex);
            }
        }

        for (int i = 0; i < maxDecodedFrameIndex; i++) {

            int index = mGrayDataArray.indexOfKey(i);

            if (index >= 0) {
                mByteArrayCache.put(mGrayDataArray.valueAt(index));
                mGrayDataArray.removeAt(index);
            }
        }
    }


    @Override
    public boolean onDestroyPrepared() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDecoderQueues != null) {
            for (DecoderQueue d : mDecoderQueues)
                d.destroy();

            mDecoderQueues.clear();
        }

        // The stored gray arrays are dropped here rather than returned to the cache, which is
        // destroyed right after.
        mGrayDataArray.clear();
        mGrayDataArray = null;

        mByteArrayCache.destroy();
        mDecoderQueues = null;
    }

    /**
     * Runs one decoder on its own looper. decodeIndex is the gray index last posted to it.
     * requestDecodeIndex is the index it waits for, and is -1 while a decode is posted or running.
     */
    private static class DecoderQueue extends Handler {
        private int decodeIndex = -1, requestDecodeIndex = -1;

        Decoder mDecoder;
        HandlerController mController;

        public DecoderQueue(Looper looper, Decoder decoder, HandlerController controller) {
            super(looper);

            mDecoder = decoder;
            mController = controller;

        }

        public void postDecode(int requestDecodeIndex, int decodingKey, DecodeData data) {
            // Posts only if this queue waits for that index, so a second dispatch of the same
            // index is ignored.
            if (this.requestDecodeIndex == requestDecodeIndex) {
                this.requestDecodeIndex = -1;
                decodeIndex = requestDecodeIndex;

                sendMessage(obtainMessage(1, decodingKey, requestDecodeIndex, data));
            }
        }

        public void reset() {
            decodeIndex = -1;
            requestDecodeIndex = -1;

            removeMessages(1);
        }

        public void destroy() {
            reset();
            // Message 2 is queued behind any pending work. Handling it destroys the decoder and
            // quits the looper, which ends the thread.
            sendEmptyMessage(2);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mDecoder == null || mController == null)
                return;

            if (msg.what == 1) {
                // Drops a decode whose index no longer matches, such as one left after reset set
                // decodeIndex to -1.
                if (decodeIndex != msg.arg2)
                    return;

                DecodeData data = (DecodeData) msg.obj;

                List<Result> result = mDecoder.decode(data.getData(), data.getWidth(), data.getHeight());

                data.release();

                // The result goes back through the controller's handler, and that handler is where
                // this queue's indexes are advanced.
                mController.onDecoderTaskComplete(this, result, msg.arg1);
            } else {
                reset();
                mDecoder.destroy();
                mDecoder = null;
                mController = null;

                this.getLooper().quit();

            }

            super.handleMessage(msg);

        }
    }
}
