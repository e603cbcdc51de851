/*
 * Interprets the reply to the newer mobile-binding request. Success needs transport code 0 and a
 * body whose code is 0 with a non-null data object, and the caller then gets code 0 and only that
 * data object. Any other body code is passed up as the result code.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class MobileSetNewCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    MobileSetNewCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        if (code == 0) {
            try {
                JSONObject obj = JSONObject.parseObject(msg);

               if (obj.getIntValue("code") == 0 && obj.get("data") != null) {
                    JSONObject jsonObj = obj.getJSONObject("data");

                    callback.onResult(new ResultBase(0, jsonObj));
                } else {
                    callback.onResult(new ResultBase(obj.getIntValue("code"), "mobileSetNew failed"));
                }

            } catch (Exception err) {
                err.printStackTrace();
                // A parse or other exception hands back the raw body as the message with code 1,
                // while the failure branches use fixed text.
                callback.onResult(new ResultBase(1, msg));
            }

        } else {
            Log.e("pu->act_ctrl", "mobileSet code = " + code + ", msg = " + msg);
            callback.onResult(new ResultBase(code, "mobileSetNew failed, code = " + code));
        }
    }
}
