/*
 * Relays the reply to a password change. The JSON body is parsed and passed with the transport
 * code to the caller's ResultCallback, and a parse failure becomes code 1.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class PasswordSetCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    PasswordSetCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            // The body is passed on whole, so the caller has to read from it whether the password
            // was changed.
            callback.onResult(new ResultBase(code, obj));

        } catch (Exception err) {
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            callback.onResult(new ResultBase(1, "pwdSet json parse error"));

        }
    }
}
