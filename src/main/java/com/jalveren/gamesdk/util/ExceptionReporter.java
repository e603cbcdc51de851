/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it sends role id,
 * device id, model and the full stack trace in one HTTP post, then passes the crash on.
 * reportException must run before a crash for anything to be sent; it stores the four values and
 * remembers the handler installed at that moment. The crash path waits on a one-count latch that
 * the HTTP callback releases, for at most five seconds, before calling that remembered handler.
 */
package com.jalveren.gamesdk.util;

import android.util.Log;

import com.jalveren.gamesdk.consts.ApiNames;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reports uncaught exceptions to the URL that Unity gives (service gameClientErrorLog), then hands
 * them on to the handler that was installed before.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "pu->exception";
    private String url;
    private String roleId;
    private String imei;
    private String model;
    private Thread.UncaughtExceptionHandler previous;

    public void reportException(String url, String roleId, String imei, String model) {
        this.url = url;
        this.roleId = roleId;
        this.imei = imei;
        this.model = model;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        Map<String, String> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("imei", imei);
        params.put("model", model);
        params.put("errorLog", stack.toString());
        // The callback releases it whatever code comes back, so a failed post also ends the wait.
        final CountDownLatch sent = new CountDownLatch(1);
        HttpUtil.post(url, ApiNames.GAME_CLIENT_ERROR_LOG, params, new HttpUtil.HttpCallback() {
            @Override
            public void onResult(int code, String message) {
                Log.w(TAG, "report: code->" + code + ",msg->" + message);
                sent.countDown();
            }
        });
        try {
            // The process may end once the previous handler runs, so the report goes first.
            sent.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then still falls through to the earlier handler.
            Thread.currentThread().interrupt();
        }
        // With no earlier handler, the crashing thread simply ends after the report.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
