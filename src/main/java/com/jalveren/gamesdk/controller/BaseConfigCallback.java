package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

/**
 * Handles the reply to requestGameConfig: the whole body goes on when the transport code is 0,
 * the body's own "code" is 0 and "data" is an object; anything else is a failure.
 */
class BaseConfigCallback implements HttpUtil.HttpCallback {
    final ActController controller;
    final FYSDK.ResultCallback callback;

    BaseConfigCallback(ActController controller, FYSDK.ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        if (code == 0) {
            try {
                // Any exception while parsing or reading the body, for example from non-JSON text,
                // reports code 1 as a parse error.
                JSONObject obj = JSONObject.parseObject(msg);
                // getIntValue gives 0 for an absent "code", so a body with only an object "data"
                // also succeeds.
                if (obj.getIntValue("code") == 0 && obj.getJSONObject("data") != null) {
                    // The whole body object is passed on, not just "data".
                    callback.onResult(new ResultBase(0, obj));
                } else {
                    callback.onResult(new ResultBase(1, "baseConfig failed, code = " + obj.getIntValue("code")));
                }
            } catch (Exception err) {
                err.printStackTrace();
                callback.onResult(new ResultBase(1, "baseConfig json parse error"));
            }
        } else {
            Log.e("FYSDK", "baseConfig code = " + code + ", msg = " + msg);
            // The transport code becomes the result code unchanged.
            callback.onResult(new ResultBase(code, "baseConfig failed, code = " + code));
        }
    }
}
