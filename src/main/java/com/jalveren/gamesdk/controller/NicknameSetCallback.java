/*
 * Forwards the reply to a nickname update. The body is parsed as JSON and passed on with the
 * transport code unchanged, whether or not that code is 0.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

/**
 * Every reply, success or error, comes through onResult; code is the transport result, msg is the
 * raw body.
 */
class NicknameSetCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    NicknameSetCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            // An error body can parse just as a success body does, so callers must read both the
            // code and the body to tell success from failure.
            callback.onResult(new ResultBase(code, obj));

        } catch (Exception err) {
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            // Parse failure is the only path that returns code 1 with fixed text.
            callback.onResult(new ResultBase(1, "pwdSet json parse error"));

        }
    }
}
