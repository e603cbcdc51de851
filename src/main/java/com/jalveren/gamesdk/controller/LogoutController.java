/*
 * Clears cached login data on logout. Account credentials and role keys are cleared through
 * SharedPrefsKeys, and WeChat token data plus both expiry values through PreferenceUtils. logout
 * runs the two clear steps in that order and then reports code 0 to the callback when one is
 * given. Both clear methods are public, so they can also be called on their own. The class is a
 * lazily created singleton guarded by a synchronized getInstance.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.util.Log;

import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.PreferenceUtils;
import com.jalveren.gamesdk.util.SharedPrefsKeys;

public class LogoutController {
    public static final String TAG = "pu->logout_ctrl";

    /**
     * 手动登出，清除缓存的pu用户数据和wechat用户数据
     */
    public void logout(Activity activity, String params, FYSDK.ResultCallback callback) {
        // Each clear method catches its own exceptions, so a failure while clearing account keys
        // still lets the WeChat keys be cleared. A null callback (the game's own logout) gets no
        // result.
        try {
            clearPuUserInfo(activity);
            clearWxUserInfo(activity);
            // Success is logged and reported even when a clear step failed, because those failures
            // are caught and only logged inside the clear methods.
            Log.w(TAG, "logout: succ");
            if (callback != null) {
                callback.onResult(new ResultBase(0, "logout succ"));
            }
        } catch (Exception e) {
            Log.w(TAG, "logout: err->" + e.toString());
            if (callback != null) {
                callback.onResult(new ResultBase(1, "logout failed"));
            }
        }
    }

    /**
     * 移除之前缓存的pu用户数据
     */
    public void clearPuUserInfo(Activity mActivity) {
        try {
            // Keys are overwritten with empty strings rather than removed, so code that reads
            // these preferences must treat "" as no cached account.
            SharedPrefsKeys.savePref(mActivity, "com.jalveren.gamesdk.acct", "");
            SharedPrefsKeys.savePref(mActivity, "com.jalveren.gamesdk.pwd", "");
            SharedPrefsKeys.savePref(mActivity, "com.jalveren.gamesdk.roleid", "");
            SharedPrefsKeys.savePref(mActivity, "com.jalveren.gamesdk.roldkey", "");
            Log.w(TAG, "clearCachePUUserInfo: succ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "clearCachePUUserInfo: err->" + e.toString());
        }
    }

    /**
     * 移除之前缓存的wechat用户数据
     */
    public void clearWxUserInfo(Activity mActivity) {
        try {
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.wx_access_token", "");
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.wx_openid", "");
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.wx_refresh_token", "");
            // The two expiry keys are reset to "0" rather than "", so they still hold a numeric
            // string after logout.
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.wx_expires", "0");
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.wx_json", "");
            PreferenceUtils.putString(mActivity.getApplicationContext(), "com.jalveren.gamesdk.pu_expires", "0");
            Log.w(TAG, "clearCacheWXUserInfo: succ");
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "clearCacheWXUserInfo: err->" + e.toString());
        }
    }

    private static LogoutController instance = null;

    public static synchronized LogoutController getInstance() {
        if (instance == null) {
            instance = new LogoutController();
        }
        return instance;
    }

    private LogoutController() {

    }
}
