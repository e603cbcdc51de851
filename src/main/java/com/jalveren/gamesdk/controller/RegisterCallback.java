/*
 * Turns the HTTP reply to an account check request into an SDK result. The parsed JSON body is
 * forwarded with the HTTP layer's error code, or code 1 with a fixed message when the body cannot
 * be parsed.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class RegisterCallback implements HttpUtil.HttpCallback {
    final ActController controller;
    final FYSDK.ResultCallback callback;

    RegisterCallback(ActController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + errCode + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);
            // errCode is passed through unchanged, so a failed request whose body is valid JSON
            // still reaches the game with that body attached.
            callback.onResult(new ResultBase(errCode,obj));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + e.toString());
            callback.onResult(new ResultBase(1,"accountCheck json parse error"));
        }
    }
}
