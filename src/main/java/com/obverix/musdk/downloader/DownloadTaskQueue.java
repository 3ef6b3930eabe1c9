/*
 * A FIFO of waiting download tasks, with every operation locked on the queue itself. The manager
 * adds tasks at the tail, takes them from the head and removes them when they are paused or
 * stopped.
 */
package com.obverix.musdk.downloader;

import java.util.LinkedList;

/**
 * 线程安全
 */

class DownloadTaskQueue {

  private final LinkedList<DownloadTask> queue = new LinkedList<DownloadTask>();

  public void reset() {
    synchronized (this) {
      queue.clear();
    }
  }

  public void enqueue(DownloadTask task) {
    synchronized (this) {
      queue.addLast(task);
    }
  }

  /**
   * DownloadTask does not override equals, so this removes that exact task, and only its first
   * occurrence.
   */
  public void remove(DownloadTask task) {
    synchronized (this) {
      queue.remove(task);
    }
  }

  public DownloadTask poll() {
    synchronized (this) {
      // Returns null when the queue is empty instead of throwing.
      return queue.size() > 0 ? queue.removeFirst() : null;
    }
  }

  public int size() {
    synchronized (this) {
      return queue.size();
    }
  }
}
