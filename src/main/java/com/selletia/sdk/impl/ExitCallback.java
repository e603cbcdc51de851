/*
 * Receives DKPlatform's exit reply for ExitRunnable and reports success, code 0, through the
 * runnable's result callback.
 */
package com.selletia.sdk.impl;

import static com.selletia.sdk.impl.JalverenSDKImpl.TAG;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.jalveren.gamesdk.model.ResultBase;

class ExitCallback implements IDKSDKCallBack {
    final ExitRunnable exitRunnable;

    ExitCallback(ExitRunnable exitRunnable)
    {
        this.exitRunnable = exitRunnable;
    }
    @Override
    public void onResponse(String response)
    {
        Log.e(TAG, "BaiDuDanJiSDKExit finish, " + response);
        // The response is only logged and never inspected, so every reply counts as success.
        this.exitRunnable.resultCallback.onResult(new ResultBase(0, "3rd sdk exit succ"));
    }
}
