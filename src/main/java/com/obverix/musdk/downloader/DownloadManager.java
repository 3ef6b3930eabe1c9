/*
 * Singleton scheduler that feeds download tasks to at most two channels, which share one
 * OkHttpClient and a fixed pool of two threads. Tasks enter a FIFO wait queue through addTask or
 * resumeTask. notifyExecuteTask starts at most one task per call, and each channel calls doneTask
 * when it finishes so the next waiting task starts. Paused tasks are kept in a list so
 * startAllTask can resume them together. The queue, the pause list and the channel list are
 * changed while holding this manager's lock, apart from the unlocked read in startAllTask.
 */
package com.obverix.musdk.downloader;

import com.obverix.musdk.logger.MuLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * 下载管理类 单例
 */

public class DownloadManager {

  /**
   * Timeouts in milliseconds: 30 s to connect, 2 min for each read or write.
   */
  public static final int DOWNLOAD_CONNECT_TIMEOUT = 30000;
  public static final int DOWNLOAD_READ_TIMEOUT = 120000;
  public static final int DOWNLOAD_WRITE_TIMEOUT = 120000;

  /**
   * Used as both the channel limit and the thread count, so every busy channel has a thread ready
   * to run its download.
   */
  private static final int MAX_CHANNEL = 2;
  private static final String TAG = "DownloadManager";
  /**
   * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
   */
  static volatile DownloadManager instance;

  private ArrayList<DownloadChannel> mDownloadChannels = new ArrayList<DownloadChannel>();
  private ExecutorService threadPool = Executors.newFixedThreadPool(MAX_CHANNEL,
      new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, "Download worker thread #" + mCount.getAndIncrement());
        }
      });

  private DownloadTaskQueue mWaitTaskQueue = new DownloadTaskQueue();
  private ArrayList<DownloadTask> mPauseTaskList = new ArrayList<DownloadTask>();
  private OkHttpClient mOkHttpClient =
      new OkHttpClient.Builder()
          .connectTimeout(DOWNLOAD_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
          .readTimeout(DOWNLOAD_READ_TIMEOUT, TimeUnit.MILLISECONDS)
          .writeTimeout(DOWNLOAD_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
          .build();


  private DownloadManager() {
  }

  public static DownloadManager getInstance() {
    if (instance == null) {
      synchronized (DownloadManager.class) {
        if (instance == null) {
          instance = new DownloadManager();
        }
      }
    }
    return instance;
  }

  /**
   * Iterates over a copy because each resume() calls resumeTask, which removes the task from
   * mPauseTaskList.
   */
  public void startAllTask() {

    MuLog.debug(TAG, "start all 的当前暂停任务数:" + mPauseTaskList.size());

    if (mPauseTaskList.size() > 0) {
      ArrayList<DownloadTask> data = new ArrayList<DownloadTask>(mPauseTaskList);
      for (DownloadTask task : data) {
        task.resume();
      }
    }

  }

  /**
   * Starts at most one task per call. If no channel is free, the task waits until a running one
   * calls doneTask.
   */
  void addTask(DownloadTask task) {
    synchronized (this) {
      mWaitTaskQueue.enqueue(task);
      MuLog.debug(TAG, "mWaitTaskQueue size:" + mWaitTaskQueue.size());
      notifyExecuteTask();
    }
  }

  void resumeTask(DownloadTask task) {
    synchronized (this) {
      mPauseTaskList.remove(task);
      mWaitTaskQueue.enqueue(task);
      notifyExecuteTask();
    }
  }

  /**
   * A waiting task is just taken off the queue. A running task only has its channel flagged, and
   * the worker later reports through finished().
   */
  void pauseTask(DownloadTask task) {
    synchronized (this) {
      mWaitTaskQueue.remove(task);
      if (task.getBindDownloadChannel() != null) {
        task.getBindDownloadChannel().cancel();
      }
      mPauseTaskList.add(task);
    }
  }

  void stopTask(DownloadTask task) {
    synchronized (this) {
      mWaitTaskQueue.remove(task);
      mPauseTaskList.remove(task);
      if (task.getBindDownloadChannel() != null) {
        task.getBindDownloadChannel().cancel();
      }
    }
  }

  /**
   * Called on the worker thread after the channel has marked itself idle. It only hands that
   * channel to the next waiting task.
   */
  void doneTask(DownloadTask task, boolean success) {
    synchronized (this) {
      notifyExecuteTask();
    }
  }

  /**
   * Callers hold the manager lock. The channel is claimed before polling, so if the queue turns
   * out empty the channel is freed again instead of staying busy.
   */
  private void notifyExecuteTask() {
    if (mWaitTaskQueue.size() > 0) {

      DownloadChannel channel = getIdleChannel();
      if (channel == null) {
        MuLog.debug(TAG, "当前没有空闲通道！");
        return;
      }

      DownloadTask task = mWaitTaskQueue.poll();
      if (task != null) {
        channel.executeTask(task);
      } else {
        channel.free();
      }
    }
  }

  /**
   * Channels are created lazily until there are two, then idle ones are reused in list order. The
   * returned channel is already marked busy; null means both are working.
   */
  private DownloadChannel getIdleChannel() {
    if (mDownloadChannels.size() < MAX_CHANNEL) {
      DownloadChannel downloadChannel = new DownloadChannel(mOkHttpClient, threadPool);
      mDownloadChannels.add(downloadChannel);
      downloadChannel.use();
      return downloadChannel;
    }

    for (DownloadChannel downloadChannel : mDownloadChannels) {
      if (downloadChannel.isIdle()) {
        downloadChannel.use();
        return downloadChannel;
      }
    }

    return null;
  }

}
