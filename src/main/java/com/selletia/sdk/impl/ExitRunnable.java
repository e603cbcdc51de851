package com.selletia.sdk.impl;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.jalveren.gamesdk.bridge.FYSDK;

/**
 * Runs the exit flow; JalverenSDKImpl posts it with runOnUiThread so the exit call is made on the UI
 * thread.
 */
class ExitRunnable implements Runnable {
    final Activity activity;
    final FYSDK.ResultCallback resultCallback;
    final JalverenSDKImpl sdkImpl;

    ExitRunnable(JalverenSDKImpl sdkImpl, Activity activity, FYSDK.ResultCallback resultCallback) {
        this.sdkImpl = sdkImpl;
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run()
    {
        // The result is delivered later by ExitCallback, not when run returns.
        DKPlatform.getInstance().bdgameExit(this.activity, new ExitCallback(this));
    }
}
