/*
 * Runs each submitted task on one cached thread pool, created on the first submit, that reuses
 * idle threads and starts new ones when all are busy.
 */
package com.jalveren.gamesdk.util;

import com.jalveren.gamesdk.proguard.NotProguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 线程管理类 策略：使用线程池管理线程 */
public class ThreadUtils implements NotProguard {
  private static ExecutorService sThreadPool;

  public static void submit(Runnable runnable) {
    if (sThreadPool == null) {
      sThreadPool = Executors.newCachedThreadPool();
    }
    sThreadPool.execute(runnable);
  }
}
