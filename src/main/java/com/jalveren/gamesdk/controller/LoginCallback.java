/*
 * Adapts the login HTTP reply into a ResultBase. The body is parsed as JSON and forwarded with the
 * received code. A parse failure becomes a code 1 result with a login parse-error message.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class LoginCallback implements HttpUtil.HttpCallback {
    private final GameLoginController loginHandler;
    private final FYSDK.ResultCallback callback;

    LoginCallback(GameLoginController loginHandler, FYSDK.ResultCallback callback) {
        this.loginHandler = loginHandler;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        Log.e("pu->lg_ctrl", "onResult: code->" + code + ",msg->" + msg);
        JSONObject obj = null;
        try {
            obj = JSONObject.parseObject(msg);
            Log.w("pu->lg_ctrl", "onResult: obj->" + obj);
            // The received code is passed through unchanged alongside the parsed object.
            callback.onResult(new ResultBase(code, obj));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("pu->lg_ctrl", "onResult: err->" + e.toString());
            callback.onResult(new ResultBase(1, "Login json parses error"));
        }
    }
}
