/*
 * Runs one download task at a time for DownloadManager on the shared thread pool. executeTask
 * binds a task and submits a DownloadRunnable, which requests the URL with OkHttp from the current
 * file length, writes the body into the file, reports percentage progress and optionally checks an
 * MD5. When the runnable ends, finished() unbinds the task, lets it settle its state, marks this
 * channel idle and asks the manager to start the next waiting task. The manager marks the channel
 * busy with use() before calling executeTask, and cancel() may be called from another thread while
 * the runnable is reading.
 */
package com.obverix.musdk.downloader;

import android.text.TextUtils;

import com.obverix.musdk.base.utils.Md5Util;
import com.obverix.musdk.logger.MuLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载通道，每一个下载通道使用一个下载
 * 任务线程
 */

class DownloadChannel {
  private static final String TAG = "DownloadChannel";

  /**
   * Busy from the moment the manager claims the channel until finished() runs on the worker
   * thread.
   */
  public static final int STATE_BUSY = 1;
  public static final int STATE_IDLE = 2;

  public DownloadTask mDownloadTask; 
  private OkHttpClient mOkHttpClient;
  /**
   * Written by pause or stop on the caller's thread and read by the worker after each chunk, so it
   * must be volatile to be seen across threads.
   */
  private volatile boolean canceled = false;

  private int state;

  private ExecutorService threadPool;


  public DownloadChannel(OkHttpClient okHttpClient, ExecutorService threadPool) {
    mOkHttpClient = okHttpClient;
    state = STATE_IDLE;
    this.threadPool = threadPool;
  }

  public void executeTask(DownloadTask task) {
    // A reused channel may still hold true from a cancelled task, which would end the new download
    // after its first chunk.
    canceled = false;
    bindTask(task);
    task.onExecute();
    MuLog.debug(TAG, "start download:" + task.downloadUrl);
    // The runnable gets the task's fields directly, so it keeps working even after mDownloadTask
    // is cleared in finished().
    threadPool.execute(new DownloadRunnable(mDownloadTask.fileName,
        mDownloadTask.downloadUrl, mDownloadTask.hashCode));
  }

  /**
   * Does not interrupt the request; the worker only sees the flag once the next read returns.
   */
  public void cancel(){
    this.canceled = true;
  }

  public void use() {
    state = STATE_BUSY;
  }

  public void free() {
    state = STATE_IDLE;
  }

  public boolean isIdle() {
    return state == STATE_IDLE;
  }

  /**
   * Runs on the worker thread. The task is captured before unBindTask clears the field, and the
   * state is set to idle before doneTask so notifyExecuteTask can hand the next queued task to
   * this same channel.
   */
  private void finished(boolean success) {
    DownloadTask task = mDownloadTask;
    unBindTask();
    task.onFinish(success);
    state = STATE_IDLE;
    DownloadManager.getInstance().doneTask(task, success);
  }

  private void bindTask(DownloadTask task) {
    mDownloadTask = task;
    task.setBindDownloadChannel(this);
  }

  private void unBindTask() {
    mDownloadTask.clearBindDownloadChannel();
    mDownloadTask = null;
  }

  /**
   * Runs on the worker thread; the task posts the value to the main thread.
   */
  private void progress(int progress) {
    mDownloadTask.onProgress(progress);
  }


  private class DownloadRunnable implements Runnable {
    private String fileName;
    private String url;
    private String hashCode;

    public DownloadRunnable(String fileName, String url, String hashCode) {
      this.fileName = fileName;
      this.url = url;
      this.hashCode = hashCode;
    }

    private boolean download() {

      File file = new File(fileName);
      int startPos = 0;

      if (file.exists()) {
        // Resume point: a 5000-byte partial file produces the header "bytes=5000-".
        startPos = (int) file.length();
      } else {
        // getParentFile is null for a bare file name, in which case no directory is created.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
          if (!dir.mkdirs()) {
            MuLog.debug(TAG, dir.getAbsolutePath() + " 文件目录创建失败!");
            return false;
          }
        }
      }

      Request.Builder builder = new Request.Builder();
      Request request = builder.url(url)
          .header("Range", "bytes=" + startPos + "-")
          .tag(this)
          .build();

      Response response = null;
      RandomAccessFile randomAccessFile = null;

      try {

        response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {

          // A 2xx other than 206 means the server ignored the Range header and is sending the
          // whole file, so writing restarts at offset 0 after the partial file is deleted.
          if (response.code() != 206) {
            startPos = 0;
            if (file.exists()) {
              file.delete();
            }
          }
        } else {
          // 416 means the range start is past the end of the resource, for example when the local
          // file is already complete, so the file is fetched again without a Range header.
          if (response.code() == 416) {

            // 请求范围无效时，重新完整下载
            if (response.body() != null) {
              // The first response's body is closed here because the variable is overwritten by
              // the second call and would not reach the finally block.
              response.body().close();
            }
            Request reqFail = new Request.Builder().url(url)
                .tag(this)
                .build();
            response = mOkHttpClient.newCall(reqFail).execute();
            if (file.exists()) {
              file.delete();
            }

            if (response.isSuccessful()) {

              startPos = 0;

            } else {
              MuLog.debug(TAG, url + " 请求失败!");
              return false;
            }

          } else {
            MuLog.debug(TAG, url + " 请求失败!");
            return false;
          }
        }

        long bodyLength = response.body().contentLength();
        // Expected total file size: 5000 bytes already on disk plus a 3000-byte body gives 8000;
        // -1 when the server gives no length.
        int fileContentLength = bodyLength < 0 ? -1 : (int) bodyLength + startPos;
        randomAccessFile = new RandomAccessFile(file, "rw");
        // Writing continues after the bytes already on disk, or at 0 when the download restarted.
        randomAccessFile.seek(startPos);

        InputStream stream = response.body().byteStream();
        InputStream bufferedInput = new BufferedInputStream(stream);

        byte[] buf = new byte[2048];
        int len = 0;


        int percent = 0;
        int lastPercent = 0;

        while ((len = bufferedInput.read(buf)) != -1) {
          startPos += len;
          randomAccessFile.write(buf, 0, len);

          // Percent of the whole file, not of this response: 6000 of 8000 bytes gives 75. The 100L
          // keeps the multiplication in long range, and an unknown length leaves the percent at 0,
          // so no progress is reported.
          percent = fileContentLength > 0 ? (int) (startPos * 100L / fileContentLength) : 0;
          // Only changes are reported, so progress is sent at most once per whole percent rather
          // than once per 2048-byte chunk.
          if (percent != lastPercent) {
            progress(percent);
            lastPercent = percent;
          }

          // Cancel is checked after each chunk, so at most 2048 more bytes are written. Returning
          // here still closes the file and body in the finally block, and the download is reported
          // as failed.
          if (canceled) {
            return false;
          }
        }

      } catch (IOException e) {
        MuLog.debug(TAG, "fileName:" + fileName + " download failed!", e);
        return false;
      } finally {

        // Both the file and the body are closed on every exit path, including the early returns
        // for cancel and request failure.
        if (randomAccessFile != null) {
          try {
            randomAccessFile.close();
          } catch (IOException e) {
            MuLog.debug(TAG, e.getMessage());
          }
        }
        if (response != null && response.body() != null) {
          try {
            response.body().close();
          } catch (Exception e) {
            MuLog.error(TAG, e.getMessage());
          }
        }
      }

      // The MD5 is computed only after the file is closed, and the comparison ignores case, so
      // upper- and lower-case hex both match.
      if (!TextUtils.isEmpty(hashCode)) {
        String newMd5 = Md5Util.getFileMd5(fileName);
        if (!hashCode.equalsIgnoreCase(newMd5)) {
          MuLog.error(TAG, "input params' hashcode is " + hashCode + " , but calculate file's md5 is " + newMd5);
          return false;
        }
      }

      return true;
    }

    @Override
    public void run() {
      // The result, including a cancel, goes to finished(), which releases the channel and starts
      // the next task.
      boolean success = download();
      finished(success);
    }
  }
}
