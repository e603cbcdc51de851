/*
 * Relays the reply to a mobile-binding request to the caller, forwarding the parsed JSON body and
 * the transport code without looking inside the body.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class MobileSetCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    MobileSetCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            callback.onResult(new ResultBase(code, obj));

        } catch (Exception err) {
            // On a parse failure the raw body is only logged, and the caller gets code 1 and a
            // fixed message instead of the body text.
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            callback.onResult(new ResultBase(1, "mobileSet json parse error"));

        }
    }
}
