/*
 * Parses the reply to an account-existence check and hands the parsed JSON body, with the
 * transport code unchanged, to the caller's ResultCallback. Nothing inside the body is inspected
 * here.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;

class AccountCheckCallback implements HttpUtil.HttpCallback {
    final ActController controller;
    final FYSDK.ResultCallback callback;
    AccountCheckCallback(ActController controller, FYSDK.ResultCallback callback){
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, String msg) {
        Log.w("pu->act_ctrl", "onResult: code->" + code + ",msg->" + msg);
        try {
            JSONObject obj = JSONObject.parseObject(msg);
            Log.w("pu->act_ctrl", "onResult: obj->" + obj);

            // A non-zero transport code is also sent on here if its body parses; only a parse
            // exception is turned into code 1.
            callback.onResult(new ResultBase(code, obj));

        } catch (Exception err) {
            err.printStackTrace();
            Log.w("pu->act_ctrl", "onResult: err->" + err.toString());
            // Shares this parse-error message with IdCardCheckCallback, so the text alone
            // does not show which request failed.
            callback.onResult(new ResultBase(1, "accountCheck json parse error"));

        }
    }
}
