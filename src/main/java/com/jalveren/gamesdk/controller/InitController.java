/*
 * Prepares SDK state from an Activity. initConfig sets up the user-token database and the
 * shared-preferences, cache and device helpers, one after another. initSdkConfig copies the
 * sourceId from a JSON string into FYSDK's SdkConfig and marks it initialized, reporting through
 * an optional callback.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.database.DbManager;
import com.jalveren.gamesdk.database.UserToken;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.SdkConfig;
import com.jalveren.gamesdk.util.CacheUtil;
import com.jalveren.gamesdk.util.DeviceUtil;
import com.jalveren.gamesdk.util.SharedPrefsKeys;

public class InitController {
    private static final String LOG_TAG = "pu->" + "initCtrl";
    private static InitController instance ;

    private InitController() {
    }

    public static synchronized InitController getInstance() {
        if(instance == null){
            instance = new InitController();
        }

        return instance;
    }

    /**
     * There is no error handling here, so an exception from any step stops the steps after it.
     */
    public void initConfig(Activity activity) {
            //1.initUserTokenDb
            initUserTokenDb(activity);
            Log.w(LOG_TAG, "initConfig: initUserTokenDB");

            SharedPrefsKeys.init(activity);
            Log.w(LOG_TAG, "initConfig: CacheUtil");

            CacheUtil.init(activity);
            Log.w(LOG_TAG, "initConfig: ConfigUtils loc");

            DeviceUtil.init(activity);
            Log.w(LOG_TAG, "initConfig: DeviceUtil");

    }
    public void initSdkConfig(Activity activity, String param, FYSDK.ResultCallback callback) {
        try {
            JSONObject obj = JSONObject.parseObject(param);
            SdkConfig sdkConfig = FYSDK.getSdkConfig();
            // getIntValue yields 0 when sourceId is absent, so {} stores "0" and {"sourceId":12}
            // stores "12".
            sdkConfig.setSourceId(String.valueOf(obj.getIntValue("sourceId")));
            sdkConfig.setInitialized(true);
            // The callback may be null; the outcome is then visible only through the initialized
            // flag.
            if (callback != null) {
                callback.onResult(new ResultBase(0, "sdkInit succ"));
            }
        }catch ( Exception e){
            e.printStackTrace();
            Log.w(LOG_TAG, "initConfig: err->"+e.toString());
            if (callback != null) {
                callback.onResult(new ResultBase(1, "sdkInit parse param json failed"));
            }
        }

    }

    public void initUserTokenDb(Context context) {
        // Registers "usertoken.db" at schema version 1 with the UserToken class, passing the
        // application context instead of the Activity.
        DbManager.init("usertoken.db", 1, new Class[]{UserToken.class}, context.getApplicationContext());
    }
}
