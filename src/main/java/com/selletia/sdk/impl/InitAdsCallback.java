/*
 * Completes the second init stage that BaiduInitCallback starts. Whenever bdgameInit answers, this
 * reports success to the original caller, whatever the response text says.
 */
package com.selletia.sdk.impl;

import static com.selletia.sdk.impl.JalverenSDKImpl.TAG;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.jalveren.gamesdk.model.ResultBase;

class InitAdsCallback implements IDKSDKCallBack {
    final BaiduInitCallback initCallback;

    InitAdsCallback(BaiduInitCallback initCallback)
    {
        this.initCallback = initCallback;
    }

    @Override
    public void onResponse(String response)
    {
        initCallback.resultCallback.onResult(new ResultBase(0, "3rd sdk initConfig succ"));
        Log.e(TAG, "initBaiDuAds finish, " + response);
    }
}
