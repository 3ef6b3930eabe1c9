/*
 * Holds one download request and its lifecycle state. Public start, pause, resume and stop calls
 * change the state and forward the task to DownloadManager. The bound DownloadChannel calls
 * onExecute, onProgress and onFinish. Pausing or stopping a running task passes through PAUSING or
 * STOPPING and settles only when the worker ends and calls onFinish, while a waiting task settles
 * at once. All callbacks are posted to the main looper, so the callback runs on the main thread
 * whatever thread reported the event.
 */
package com.obverix.musdk.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obverix.musdk.logger.MuLog;

import java.io.File;

/**
 * 下载任务信息类
 */

public class DownloadTask {

  public static final int STATE_CREATE = 0;
  public static final int STATE_WAITING = 1;
  public static final int STATE_RUNNING = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_STOP = 4;
  public static final int STATE_PAUSING = 5;
  public static final int STATE_STOPPING = 6;
  public static final int STATE_FINISHED = 7;

  private static final String TAG = "DownloadTask";


  String downloadUrl = null;
  String fileName = null;
  /**
   * Expected MD5 of the finished file; null or empty skips the check.
   */
  String hashCode = null;

  DownloadEventCallBack callback = null;

  /**
   * Set only while a channel is running this task, so pause and stop can reach the worker's cancel
   * flag.
   */
  private DownloadChannel bindDownloadChannel = null;

  private int state = STATE_CREATE;

  private Handler mHandler;

  public DownloadTask(String url, String file, DownloadEventCallBack callBack) {
    this(url, file, null, callBack);
  }

  public DownloadTask(String url, String file, String md5) {
    this(url, file, md5, null);
  }

  public DownloadTask(String url, String file, String md5, DownloadEventCallBack callBack) {

    // The MD5 and callback may be null; only the URL and path are required.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(file)) {
      throw new IllegalArgumentException("Download url or fileName must be not empty!");
    }

    downloadUrl = url;
    fileName = file;
    hashCode = md5;

    callback = callBack;

    state = STATE_CREATE;
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Calls in any other state are ignored. A restart after FINISHED or STOP asks for the range from
   * the current file length.
   */
  public void start() {
    synchronized (this) {
      if (state == STATE_CREATE || state == STATE_STOP || state == STATE_FINISHED) {
        state = STATE_WAITING;
        DownloadManager.getInstance().addTask(this);
      }
    }
  }

  /**
   * Only a PAUSED task can resume. A task still in PAUSING ignores the call until its worker has
   * exited.
   */
  public void resume() {
    synchronized (this) {
      if (state == STATE_PAUSED) {
        state = STATE_WAITING;
        DownloadManager.getInstance().resumeTask(this);
      }
    }
  }

  /**
   * The previous state decides the outcome: a waiting task has no worker and becomes PAUSED here,
   * while a running one stays PAUSING until onFinish.
   */
  public void pause() {
    synchronized (this) {
      if (state == STATE_RUNNING || state == STATE_WAITING) {

        int temp = state;
        state = STATE_PAUSING;
        DownloadManager.getInstance().pauseTask(this);
        if (temp == STATE_WAITING) {
          state = STATE_PAUSED;
        }
      }
    }
  }

  /**
   * A waiting task becomes STOP directly and its file is left alone. A paused task has no worker,
   * so onFinish is called here to turn STOPPING into STOP and delete the file. A running or
   * pausing task waits for its worker's onFinish.
   */
  public void stop() {
    synchronized (this) {
      if (state == STATE_RUNNING
          || state == STATE_WAITING
          || state == STATE_PAUSING
          || state == STATE_PAUSED) {

        int temp = state;
        state = STATE_STOPPING;
        DownloadManager.getInstance().stopTask(this);
        if (temp == STATE_WAITING) {
          state = STATE_STOP;
        } else if (temp == STATE_PAUSED) {
          onFinish(false);
        }
      }
    }
  }

  /**
   * Called by the channel while the manager lock is held, before the download thread starts, so
   * the task is RUNNING before any onFinish can arrive.
   */
  void onExecute() {
    synchronized (this) {
      state = STATE_RUNNING;
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            MuLog.debug(TAG, "onStart");
            callback.onStart();
          }
        }
      });
    }
  }

  /**
   * Called on the download thread, or by stop() for a PAUSED task. It turns transitional states
   * into final ones. Only FINISHED reports success or failure. STOP deletes the file, while PAUSED
   * keeps it so a resume continues from its length.
   */
  void onFinish(final boolean success) {

    synchronized (this) {

      if (state == STATE_PAUSING) {
        state = STATE_PAUSED;
      } else if (state == STATE_STOPPING) {
        state = STATE_STOP;
      } else if (state == STATE_RUNNING) {
        state = STATE_FINISHED;
      }
    }

    if (state == STATE_STOP) {
      File file = new File(fileName);
      if (file.exists()) {
        file.delete();
      }
    } else if (state == STATE_FINISHED) {
      // FINISHED is reached only from RUNNING, where no pause or stop flagged the channel, so
      // false here means a failed request, an I/O error or an MD5 mismatch.
      if (success) {
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              MuLog.debug(TAG, "onSuccess");
              callback.onSuccess();
            }
          }
        });
      } else {
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              MuLog.debug(TAG, "onFailure");
              callback.onFailure();
            }
          }
        });
      }
    }
  }

  protected int getState() {
    return state;
  }

  /**
   * Each value is posted separately, so the callback receives every reported percent in order on
   * the main thread.
   */
  void onProgress(final int progress) {

    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          MuLog.debug(TAG, "progress:" + progress);
          callback.onProgress(progress);
        }
      }
    });
  }

  boolean isWaiting() {
    return state == STATE_WAITING;
  }

  DownloadChannel getBindDownloadChannel() {
    return bindDownloadChannel;
  }

  /**
   * Called by the channel when it binds; cleared again in DownloadChannel.finished before onFinish
   * runs.
   */
  void setBindDownloadChannel(DownloadChannel channel) {
    bindDownloadChannel = channel;
  }

  void clearBindDownloadChannel() {
    bindDownloadChannel = null;
  }
}
