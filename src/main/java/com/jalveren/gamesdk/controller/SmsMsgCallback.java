/*
 * Relays the reply to the SMS send request from sendSmsMsgAli. The body is parsed as JSON and
 * passed on with the transport code, and a parse failure becomes code 1 with a fixed message.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class SmsMsgCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    SmsMsgCallback(ActController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            // The parsed object is logged before it is delivered, so send results show in the log
            // even if the caller ignores them.
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            callback.onResult(new ResultBase(code, obj));
        } catch (Exception err) {
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            callback.onResult(new ResultBase(1, "smsMsgNewAli json parse error"));
        }
    }
}
