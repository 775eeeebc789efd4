/*
 * Creates shared executors once, at class load: a single-thread scheduler, a single-thread IO
 * executor that runs tasks one at a time in order, and a worker pool obtained from
 * SafeRunner.supplySafely with a ThreadPoolProvider.
 */
package com.apptimize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPools
{
  public static final String emptyName;

  public static final ScheduledExecutorService SCHEDULER;

  public static final ExecutorService IO_EXECUTOR;

  public static final ThreadPoolExecutor workerPool;

  static {
    emptyName = "";
    // Single-threaded scheduler.
    SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    IO_EXECUTOR = Executors.newSingleThreadExecutor();
    workerPool = SafeRunner.supplySafely(emptyName, null, new ThreadPoolProvider());
  }
}
