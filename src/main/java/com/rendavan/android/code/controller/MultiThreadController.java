/*
 * Decodes each frame on a thread pool with one task per gray processor. Every task builds its own
 * gray image of the frame and runs each decoder on it in turn. Each task reports its results to
 * the controller's handler, which removes the task from mDecodingTasks and publishes any non-empty
 * results. The frame is published as complete when the list becomes empty, and destruction is
 * allowed only then.
 */
package com.rendavan.android.code.controller;

import android.graphics.Rect;
import android.os.Message;

import com.rendavan.android.code.ByteArrayCache;
import com.rendavan.android.code.DecodeData;
import com.rendavan.android.code.DecodeHandler;
import com.rendavan.android.code.Result;
import com.rendavan.android.code.decoder.Decoder;
import com.rendavan.android.code.grayprocessor.GrayProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MultiThreadController extends DecodeHandler.Controller {
    /**
     * This is the message code for a finished task: arg1 is the key, arg2 the task hash and obj
     * the results.
     */
    private static final int msg_decode_task_complete = 32;

    private List<DecoderTask> mDecodingTasks = new ArrayList<>();

    private ByteArrayCache mByteArrayCache = ByteArrayCache.get();

    ExecutorService mExecutor;

    {
        // The pool has no core threads, no upper bound and a SynchronousQueue. Every execute hands
        // the task to an idle thread or starts a new one, so all gray variants of a frame run at
        // once. Idle threads end after 10 seconds.
        mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    @Override
    public void onDecodeStart() {
        mDecodingTasks.clear();
    }

    @Override
    public void onDecode(DecodeData data, int decodingkey) {

        //每个灰度后的图片启用一个单独的decorder处理
        for (GrayProcessor processor : getGrayProcessors()) {
            // Every task shares the source array and rect, and builds its own gray copy from the
            // cache.
            DecoderTask task = new DecoderTask(processor, data.getData(), data.getWidth(), data.getHeight(), data.getDecodeRect(), decodingkey, this);
            mDecodingTasks.add(task);
            mExecutor.execute(task);
        }

    }

    @Override
    public void onDecodeCompleted() {

        if (mDecodingTasks != null)
            mDecodingTasks.clear();

    }

    /**
     * Called from a pool thread. The hand-off puts the removal from mDecodingTasks on the
     * controller handler.
     */
    public void onDecoderTaskComplete(DecoderTask task, List<Result> result, int decodingKey) {
        if (!isDestroy())
            getHandler().sendMessage(getHandler().obtainMessage(msg_decode_task_complete, decodingKey, task.hashCode(), result));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == msg_decode_task_complete) {

            //标识本次解码请求
            int decodingKey = msg.arg1;

            if (!isValidDecodingKey(decodingKey))
                return false;

            //获取任务用于标识
            int taskHashCode = msg.arg2;
            List<Result> result = (List<Result>) msg.obj;

            //移除任务
            for (int i = 0; i < mDecodingTasks.size(); i++) {
                if (mDecodingTasks.get(i).hashCode() == taskHashCode) {
                    mDecodingTasks.remove(i);
                    break;
                }
            }

            if (result != null && !result.isEmpty()) {

                //响应解码结果
                publishDecodeResult(result, decodingKey);
            }

            // A task whose key was already invalid when it started never reports, so it stays in
            // the list until onDecodeStart or onDecodeCompleted clears it.
            if (mDecodingTasks.size() == 0) {
                publishDestroyPrepared();
                publishDecodeComplete(decodingKey);
            }

        }

        return super.handleMessage(msg);
    }

    @Override
    public boolean onDestroyPrepared() {
        // Destruction may proceed only once no task is pending.
        return mDecodingTasks.size() == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }

        mDecodingTasks.clear();
        mDecodingTasks = null;

        mByteArrayCache.destroy();
        mByteArrayCache = null;
    }


    /**
     * 解码线程任务
     * */
    private static class DecoderTask implements Runnable {
        GrayProcessor processor;

        private byte[] data;
        private int width, height;
        private int decodingKey;
        private Rect decodeRect;

        MultiThreadController mController;


        public DecoderTask(GrayProcessor processor, byte[] data, int width, int height, Rect decodeRect, int decodingKey, MultiThreadController controller) {
            this.processor = processor;
            this.data = data;
            this.width = width;
            this.height = height;
            this.decodingKey = decodingKey;
            this.decodeRect = decodeRect;
            this.mController = controller;
        }


        @Override
        public void run() {
            if (mController.isValidDecodingKey(decodingKey)) {
                byte[] grayData = null;
                try {
                    Decoder[] decoders = mController.getDecoders();
                    grayData = processor.process(this.data, mController.mByteArrayCache, this.width, this.height, decodeRect);
                    List<Result> result = new ArrayList<>();

                    for (int i = 0; i < decoders.length; i++) {
                        // The key is checked again before each decoder, so a frame that is no
                        // longer current stops early.
                        if (mController.isValidDecodingKey(decodingKey)) {
                            decoders[i].setDecodeFrame(decodeRect.left, decodeRect.top, decodeRect.width(), decodeRect.height());

                            List<Result> r = decoders[i].decode(grayData, this.width, this.height);

                            if (r != null)
                                result.addAll(r);
                        }

                        // Each decoder is destroyed after its turn, even when its decode was
                        // skipped.
                        decoders[i].destroy();
                    }

                    mController.mByteArrayCache.put(grayData);
                    mController.onDecoderTaskComplete(this, result, decodingKey);
                } catch (Exception e) {

                    // On an exception the gray copy still goes back to the cache, and a null
                    // result is reported so the task still leaves the list.
                    if (grayData != null)
                        mController.mByteArrayCache.put(grayData);

                    mController.onDecoderTaskComplete(this, null, decodingKey);
                }
            }

            // These references are cleared even when the task did nothing, so a finished task
            // holds no frame or controller.
            data = null;
            mController = null;

        }
    }
}
