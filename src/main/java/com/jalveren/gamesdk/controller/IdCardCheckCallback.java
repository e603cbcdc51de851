/*
 * Passes the reply to an ID-card check back to the caller. The body is parsed as JSON and
 * forwarded with the transport code, and only a parse failure is rewritten, as code 1 with a fixed
 * message.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class IdCardCheckCallback implements HttpUtil.HttpCallback {
    final ActController controller;
    final FYSDK.ResultCallback callback;
    IdCardCheckCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            // A non-zero transport code still reaches the caller with the parsed body when it
            // parses, so the caller must check the code itself.
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            // The transport code is passed on with the parsed body.
            callback.onResult(new ResultBase(code, obj));

        } catch (Exception err) {
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            callback.onResult(new ResultBase(1, "accountCheck json parse error"));

        }
    }
}
