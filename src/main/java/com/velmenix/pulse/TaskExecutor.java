/*
 * Runnable that submits a UrlFetcher's task to the shared pool, creating the pool on first use.
 */
package com.velmenix.pulse;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor implements Runnable {
  public final UrlFetcher task;

  public TaskExecutor(UrlFetcher urlFetcher) {
    task = urlFetcher;
  }

  @Override
  public final void run() {
    // Direct hand-off queue: each task goes to an idle thread or a new one, and idle threads
    // beyond one end after 16 s.
    if (UrlFetcher.executor == null) {
      UrlFetcher.executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
          16L, TimeUnit.SECONDS,
          new SynchronousQueue());
    }

    task.task.executeOnExecutor(UrlFetcher.executor, new Void[0]);
  }
}
