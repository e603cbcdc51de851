/*
 * Turns the raw reply to an account-bind request into a ResultBase for the caller's
 * ResultCallback. It reports success only when the transport code is 0 and the JSON body has code
 * 0 and a non-null data object, and then it passes on only that data object.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class AccountBindCallback implements HttpUtil.HttpCallback{
    final ActController controller;
    final FYSDK.ResultCallback callback;
    AccountBindCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        if (code == 0) {
            try {
                JSONObject obj = JSONObject.parseObject(msg);
                // fastjson's getIntValue yields 0 for a missing key, so a body with no code field
                // still succeeds if data is present.
                if (obj.getIntValue("code") == 0 && obj.get("data") != null) {
                    JSONObject jsonObj = obj.getJSONObject("data");

                    callback.onResult(new ResultBase(0,jsonObj));
                } else {
                    callback.onResult(new ResultBase(obj.getIntValue("code"), "accountBind failed"));
                }

            } catch (Exception err) {
                err.printStackTrace();
                // Any exception in the try block lands here, including one thrown by the caller's
                // callback, and it is reported as code 1 with the raw body.
                callback.onResult(new ResultBase(1, msg));
            }

        } else {
            Log.e("FYSDK", "accountBind code = " + code + ", msg = " + msg);
            callback.onResult(new ResultBase(code, "accountBind failed, code = " + code));
        }
    }
}
