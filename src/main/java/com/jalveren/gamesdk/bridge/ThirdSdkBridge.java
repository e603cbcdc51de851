/*
 * Defines the contract for a third-party SDK adapter. Five operations (init, login, logout, exit,
 * pay) are required, each taking the activity, a parameter string and a ResultCallback. Optional
 * hooks for share, record, client check and activity lifecycle events do nothing unless
 * overridden. Two static helpers serve adapters: one turns a ResultBase into a JSON string with
 * "result" and "msg" keys, the other reads a string from the app manifest's meta-data.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.model.ResultBase;

public abstract class ThirdSdkBridge {

    //三方sdk初始化接口
    public abstract void sdkInit(Activity activity, String sdkParams, FYSDK.ResultCallback callback);

    //三方sdk登录接口
    public abstract void login(Activity activity, String sdkParams, FYSDK.ResultCallback callback);

    //三方sdk注销接口
    public abstract void logout(Activity activity, String sdkParams, FYSDK.ResultCallback callback);

    //三方sdk退出接口
    public abstract void exit(Activity activity, String sdkParams, FYSDK.ResultCallback callback);

    //三方sdk支付接口
    public abstract void pay(Activity activity, String sdkParams, FYSDK.ResultCallback callback);

    //三方sdk分享
    public void share(Activity activity, String sdkParams, FYSDK.ResultCallback callback) {
    }

    //三方sdk录音
    public void record(Activity activity, String sdkParams, FYSDK.ResultCallback callback) {
    }

    /**
     * Unlike the operations above, this takes no callback, so an override has no result channel
     * here.
     */
    public void checkClient(Activity activity, String sdkParams) {
    }

    /**
     * 三方sdk生命周期回调，默认空实现
     */
    public void onCreate(Activity activity, String lifecycleParams){}
    public void onResume(Activity activity, String lifecycleParams){}
    public void onPause(Activity activity, String lifecycleParams){}
    public void onDestroy(Activity activity, String lifecycleParams){}
    public void onStart(Activity activity, String lifecycleParams){}
    public void onRestart(Activity activity, String lifecycleParams){}
    public void onStop(Activity activity, String lifecycleParams){}
    public void onAttachedToWindow(Activity activity, String lifecycleParams){}
    public void doAfterEnterGameLobby(Activity activity, String lifecycleParams){}
    public void onNewIntent(Activity activity, String lifecycleParams, Intent intent){}
    public void onActivityResult(Activity activity, String lifecycleParams, Intent data){}

    /**
     * build 标准化的结果字符串
     * @param rb
     * @return
     */
    public static String buildResult(ResultBase rb) {
        JSONObject result_json = new JSONObject();
        try {
            // A null rb throws on the first put; the exception is caught and the method returns
            // "{}".
            result_json.put("result", rb.getCode());
            result_json.put("msg", rb.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_json.toString();
    }

    public static String getMetaData(Context context, String metaDataName) {
        ApplicationInfo appInfo = null;
        String metaData = "";

        try {
            // If the package lookup fails or the app has no meta-data bundle, the exception is
            // caught and the method returns an empty string. If the bundle exists but lacks the
            // key, it returns null.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Log.w("pu->appinfo", "getMetaData: metaDataName->" + metaDataName + ":value->" + appInfo.metaData.getString(metaDataName));
            metaData = appInfo.metaData.getString(metaDataName);
        } catch (Exception e) {
            e.printStackTrace();
            return metaData;
        }
        return metaData;
    }
}
