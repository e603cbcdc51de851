/*
 * Relays the reply to a nciicCheck request by sending the parsed JSON body to the caller's
 * ResultCallback with the transport code unchanged.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class IdentityCheckCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    IdentityCheckCallback(ActController controller, FYSDK.ResultCallback callback){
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
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            // Code 1 here means only that the body could not be parsed. Whatever the body says
            // about the identity is passed on only when parsing succeeds.
            callback.onResult(new ResultBase(1, "nciicCheck json parse error"));

        }
    }
}
