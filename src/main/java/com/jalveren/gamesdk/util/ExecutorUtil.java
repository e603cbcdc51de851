/*
 * Runs background work on one lazily created, process-wide cached thread pool, which starts
 * threads on demand and reuses idle ones.
 */
package com.jalveren.gamesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorUtil {

    private static ExecutorService executor;

    /**
     * 生成线程池的executor
     */
    private static synchronized ExecutorService getExecutor() {
        // The synchronized modifier keeps two first callers from each creating a pool.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * 提交一个Runnable
     * <p>Returns {@link Future} which wraps the result for
     * later handling.</p>
     *
     */
    public static synchronized Future submit(Runnable runnable) {
        // Anything the runnable throws is captured in the returned Future and only seen through
        // Future.get.
        return getExecutor().submit(runnable);
    }
}
