/*
 * Runs queued requests on a background-priority thread. Each request taken that is not canceled is
 * checked for the INTERNET permission. It is then answered from a memory cache shared by all
 * workers when allowed, or fetched over GET or POST. The bytes or the error go to a shared
 * main-thread executor. A failed fetch is retried by recursion while the request's retry count
 * stays above zero, and quit() sets the flag and interrupts a blocked take so the loop can end.
 */
package cn.veltelio.common.http;

import android.os.Process;

import cn.veltelio.MWConfig;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;

import java.util.concurrent.BlockingQueue;

final class HttpWorkerThread extends Thread {

    private BlockingQueue<Request> queue;
    private boolean quit = false;

    /**
     * Static, so every worker shares one cache keyed by buildCacheKey.
     */
    private static Cache<String, byte[]> cache = new MemoryCache();
    private static MainThreadExecutor responseDelivery = new MainThreadExecutor();

    public HttpWorkerThread(BlockingQueue<Request> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (!quit) {
            try {
                Request request = queue.take();
                if (request == null) {
                    return;
                }
                if (request.isCanceled()) {
                    continue;
                }
                processRequest(request);

            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt not caused by quit() is logged and the loop goes back to waiting on
                // the queue.
                if (quit) {
                    return;
                }
            }
        }
    }


    private void processRequest(Request request) {
        // Without the permission the request ends with neither a response nor an error delivered.
        if (!CommonUtils.checkPermission(MWConfig.getContext(), "android.permission.INTERNET")) {
            return;
        }

        byte[] respBytes = new byte[0];
        // noCache forces a network fetch even when a cached entry exists; retries set it, so a
        // retried request never falls back to the cache.
        if (request.isNoCache() || !hasCachedResponse(request)) {
            try {
                if (EmptyUtils.isEmpty(request.getUrl())) {
                    return;
                }
                switch (request.getMethod()) {
                    case GET:
                        respBytes = HttpConnection.fetchBytes(request);
                        break;
                    case POST:
                        respBytes = HttpConnection.postBytes(request);
                        break;
                }
            } catch (RuntimeException e) {
                // Each failure takes one from the count and retries, so a request with count 2
                // makes at most three attempts; the error is delivered only when the count is
                // exactly zero.
                if (request.getRetryCount() > 0) {
                    request.setRetryCount(request.getRetryCount() - 1);
                    request.setNoCache(true);
                    processRequest(request);
                    return;
                } else if (request.getRetryCount() == 0) {
                    responseDelivery.deliverError(request, e);
                }
                return;
            }
            // Only requests marked shouldCache with a non-empty response are cached.
            if (request.shouldCache() && EmptyUtils.isNotEmpty(respBytes)) {
                cache.put(buildCacheKey(request), respBytes);
            }
        } else {
            respBytes = cache.get(buildCacheKey(request));
        }
        // Methods other than GET and POST reach here with the initial empty array.
        responseDelivery.deliverResponse(request, respBytes);
    }

    // MD5 of the URL, with the JSON body appended when there is one
    private String buildCacheKey(Request request) {
        if (EmptyUtils.isNotEmpty(request.getUrl())) {
            if (JsonUtil.isNotEmpty(request.getJsonBody())) {
                return Md5Util.md5(request.getUrl() + request.getJsonBody().toString());
            } else {
                return Md5Util.md5(request.getUrl());
            }
        }
        // An empty URL gives a null key, which hasCachedResponse treats as having no cache entry.
        return null;
    }

    private boolean hasCachedResponse(Request request) {
        return request.shouldCache() && EmptyUtils.isNotEmpty(buildCacheKey(request)) && cache.get(buildCacheKey(request)) != null;
    }

    public void quit() {
        quit = true;
        interrupt();
    }


}
