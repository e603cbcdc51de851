package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

/**
 * Handles the reply to requestPhoneModel.
 */
class NotchHeightCallback implements HttpUtil.HttpCallback{

    final ActController controller;
    final FYSDK.ResultCallback callback;

    NotchHeightCallback(ActController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        Log.w("gw", "onResult: code->" + code + ",msg->" + msg);
        if (code == 0) {
            // There is no try here; a body that is not JSON throws out of onError, and callback is
            // then never called.
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);
            callback.onResult(new ResultBase(code, obj));
        } else {
            // On a non-zero transport code the body is dropped and only the code is passed on.
            callback.onResult(new ResultBase(code, "getPhoneNotchHeight failed"));
        }
    }
}
