/*
 * Handles the phone-model reply requested by requestPhoneModel. Only transport code 0 leads to
 * parsing, and the parsed body then goes to the caller with code 0. Any other code is reported
 * with a fixed message and the body is dropped.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class NotchHeightCallback implements HttpUtil.HttpCallback{

    final ActController controller;
    final FYSDK.ResultCallback callback;

    NotchHeightCallback(ActController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        // Logs under the tag gw, while the parse log below uses the controller's tag text.
        Log.w("gw", "onResult: code->" + code + ",msg->" + msg);
        if (code == 0) {
            try {
                JSONObject obj = JSONObject.parseObject(msg);
                Log.w("pu->act_ctrl", "onResult: obj->" + obj);
                callback.onResult(new ResultBase(code, obj));
            } catch (Exception err) {
                // A body that is not JSON is reported as code 1.
                callback.onResult(new ResultBase(1, "getPhoneNotchHeight json parse error"));
            }
        } else {
            callback.onResult(new ResultBase(code, "getPhoneNotchHeight failed"));
        }
    }
}
