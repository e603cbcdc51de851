/*
 * Handles the reply to the DKPlatform init call that JalverenSDKImpl.sdkInit makes, and forms the
 * first stage of a two-stage startup. When function_code is 5001, it starts the second stage,
 * bdgameInit, and InitAdsCallback reports that stage's success through the same result callback.
 * Any other code, or a reply that cannot be read, reports code 1 from here instead.
 */
package com.selletia.sdk.impl;

import static com.selletia.sdk.impl.JalverenSDKImpl.TAG;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;

class BaiduInitCallback implements IDKSDKCallBack {
    final Activity activity;
    /**
     * InitAdsCallback also reads this field, so the final success goes to the caller's original
     * callback.
     */
    final FYSDK.ResultCallback resultCallback;
    final JalverenSDKImpl sdkImpl;

    BaiduInitCallback(JalverenSDKImpl sdkImpl, Activity activity, FYSDK.ResultCallback resultCallback)
    {
        this.sdkImpl = sdkImpl;
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(String response)
    {
        Log.e(TAG, "initBaiDuDanJiSDK finish, " + response);
        try
        {
            // For a null reply, parseObject yields null and the next line throws; malformed JSON
            // throws here. Either way, the catch reports "3rd sdk initConfig fail 3".
            JSONObject responseJson = JSON.parseObject(response);
            // getIntValue returns 0 when the key is missing, which takes the failure branch below.
            int mFunctionCode = responseJson.getIntValue("function_code");
            Log.w(TAG, "onResponse: mFunctionCode->" + mFunctionCode);
            if (mFunctionCode == 5001) // diao yong chenggong
            {
                Log.e(TAG, "initBaiDuAds finish, context.getPackageName()= " + activity.getPackageName());
                Log.e(TAG, "initBaiDuAds finish, bdgameInit 222");
                DKPlatform.getInstance().bdgameInit(activity, new InitAdsCallback(this));
            } else {
                Log.e(TAG, "### 百度单机SDK INIT 失败， 错误码 : " + mFunctionCode);
                resultCallback.onResult(new ResultBase(1, "3rd sdk initConfig fail 2"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onResult(new ResultBase(1, "3rd sdk initConfig fail 3"));
        }
    }
}
