/*
 * Singleton exit handler that reports success at once. exit ignores the activity and param, always
 * sends code 0 with an empty JSON object to the callback, and then logs.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;

/**
 * <p>退出控制器</p>
 */
public class ExitController {

    public static final String LOG_TAG = "pu->" + "exit_ctrl";

    private static ExitController instance = null;

    private ExitController() {

    }

    public static synchronized ExitController getInstance() {
        if (null == instance) {
            instance = new ExitController();
        }
        return instance;
    }

    public void exit(Activity activity, String param, FYSDK.ResultCallback resultCallback) {
        // The callback is invoked synchronously on the caller's thread.
        resultCallback.onResult(new ResultBase(0, new JSONObject()));
        Log.w(LOG_TAG, "exit: SUCC");
    }
}
