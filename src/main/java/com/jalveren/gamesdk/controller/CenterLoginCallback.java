/*
 * Turns the HTTP reply to the login request into an SDK result. The response body is parsed as
 * JSON and passed on with the HTTP layer's error code unchanged. A body that fails to parse is
 * reported as code 1 with a fixed message.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class CenterLoginCallback implements HttpUtil.HttpCallback {
    final LoginController controller;
    final FYSDK.ResultCallback callback;

    CenterLoginCallback(LoginController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg) {
        Log.w("pu->lg_ctrl", "onResult: code->" + errCode + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->lg_ctrl", "onResult: obj->" + obj);
            // A non-zero errCode still carries the parsed body, so the receiver has to check the
            // code before trusting the data.
            callback.onResult(new ResultBase(errCode,obj));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("pu->lg_ctrl", "onResult: err->" + e.toString());
            callback.onResult(new ResultBase(1,"Login json parses error"));
        }

    }
}
