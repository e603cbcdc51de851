/*
 * Adapts an HTTP reply into a ResultBase for an SDK result callback. The response body is parsed
 * as a JSON object and forwarded with the received code. If parsing throws, the callback gets code
 * 1 with an smsSend parse-error message instead.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class ActResultCallback implements HttpUtil.HttpCallback {
    private final ActController actController;
    private final FYSDK.ResultCallback callback;

    ActResultCallback(ActController actController, FYSDK.ResultCallback callback) {
        this.actController = actController;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);

        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);
            // The code HttpUtil delivered is passed through unchanged, paired with the parsed
            // object.
            callback.onResult(new ResultBase(code, obj));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + e.toString());
            callback.onResult(new ResultBase(1, "smsSend json parse error"));
        }
    }
}
