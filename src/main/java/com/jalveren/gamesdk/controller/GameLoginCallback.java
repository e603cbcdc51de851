/*
 * Handles the response to the game login post that GameLoginController.postGameLogin sends. When
 * the transport code is 0, it parses the body as JSON and requires the server's own code to be 0
 * and a data object to be present. It then stores the role, account, password and token in shared
 * preferences and merges profile fields from the request's LoginParams into data before passing
 * data to the listener. Any other outcome reaches the listener as a failed ResultBase, with the
 * server code, the transport code or 1.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.SharedPrefsKeys;

class GameLoginCallback implements HttpUtil.HttpCallback {
    final Activity activity;
    final GameLoginController loginController;
    /**
     * Receives the success result holding the enriched data object, or a failure code with a short
     * message or the raw body.
     */
    final FYSDK.ResultCallback listener;
    final LoginParams loginParams;
    /**
     * When false, the stored role id and role key are overwritten with "0" instead of the values
     * from the server.
     */
    final boolean saveRoleInfo;

    GameLoginCallback(GameLoginController loginController, FYSDK.ResultCallback listener, LoginParams loginParams, boolean saveRoleInfo, Activity activity) {
        this.loginController = loginController;
        this.listener = listener;
        this.loginParams = loginParams;
        this.saveRoleInfo = saveRoleInfo;
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg) {
        // code is the transport result from HttpUtil. A value of 0 only means a body arrived, and
        // that body still has to pass the server's own code check below.
        if (code == 0) {
            try {
                JSONObject json = JSONObject.parseObject(msg);
                // only the keys are logged, the payload carries token and password
                Log.w("pu->lg_ctrl", "from-web:obj->" + json.keySet());
                // A body such as {"code":0} with no data, or any non-zero server code, is reported
                // with that server code. getIntValue reads a missing code as 0.
                if (json.getIntValue("code") != 0 || json.get("data") == null) {
                    listener.onResult(new ResultBase(json.getIntValue("code"), "doGameLogin failed"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                String roleId = data.getString("roleId");
                String token = data.getString("token");
                String key = data.getString("password");
                String nickname = data.getString("nickname");
                // The nickname is Base64 encoded from its default-charset bytes. Flag 0 wraps the
                // output every 76 chars and ends it with a newline, so line breaks are stripped to
                // leave one token. A missing nickname throws here and ends in the catch with code
                // 1.
                data.put("nickname", new String(Base64.encode(nickname.getBytes(), 0)).replaceAll("\r?\n", ""));
                // Account and password come from the request params, not the response, and default
                // to empty strings so the preferences never receive null.
                String account = "";
                if (!TextUtils.isEmpty(this.loginParams.getAccount())) {
                    account = this.loginParams.getAccount();
                }
                String password = "";
                if (!TextUtils.isEmpty(this.loginParams.getPassword())) {
                    password = this.loginParams.getPassword();
                }
                if (this.saveRoleInfo) {
                    SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.roleid", roleId);
                    SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.roldkey", key);
                } else {
                    SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.roleid", "0");
                    SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.roldkey", "0");
                }
                SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.acct", account);
                SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.pwd", password);
                SharedPrefsKeys.savePref(this.activity, "com.jalveren.gamesdk.token", token);
                // Profile fields are copied from the request params, each falling back to "" or 0,
                // so the listener sees every key even when the params are sparse.
                data.put("userId", !TextUtils.isEmpty(this.loginParams.getUserId()) ? this.loginParams.getUserId() : "");
                data.put("account", account);
                data.put("idCard", !TextUtils.isEmpty(this.loginParams.getIdCard()) ? this.loginParams.getIdCard() : "");
                data.put("mobile", !TextUtils.isEmpty(this.loginParams.getMobile()) ? String.valueOf(this.loginParams.getMobile()) : "");
                data.put("realName", !TextUtils.isEmpty(this.loginParams.getRealName()) ? this.loginParams.getRealName() : "");
                data.put("email", !TextUtils.isEmpty(this.loginParams.getEmail()) ? this.loginParams.getEmail() : "");
                data.put("gender", Integer.valueOf(this.loginParams.getGender() != 0 ? this.loginParams.getGender() : 0));
                data.put("sign", !TextUtils.isEmpty(this.loginParams.getSign()) ? this.loginParams.getSign() : "");
                data.put("icon", !TextUtils.isEmpty(this.loginParams.getIcon()) ? this.loginParams.getIcon() : "");
                data.put("iconStatus", Integer.valueOf(this.loginParams.getIconStatus() != 0 ? this.loginParams.getIconStatus() : 0));
                // Marks data as produced by the server login path. loginDirectToJs builds the same
                // shape but tags it "wxLogin".
                data.put("loginTag", "puLogin");
                this.listener.onResult(new ResultBase(0, data));
                Log.w("pu->lg_ctrl", "登录成功 to-js:obj-> " + data.keySet());
            } catch (Exception e) {
                e.printStackTrace();
                this.listener.onResult(new ResultBase(1, msg));
            }
        } else {
            // On a transport failure the listener gets only the transport code; the body appears
            // only in the log.
            Log.w("pu->lg_ctrl", "game login code = " + code + ", msg = " + msg);
            this.listener.onResult(new ResultBase(code, "doGameLogin failed, code = " + code));
        }
    }

}
