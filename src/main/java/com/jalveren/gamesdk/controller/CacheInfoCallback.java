/*
 * Receives the reply to the base-info upload and only logs its code and body; nothing is passed
 * back to the caller.
 */
package com.jalveren.gamesdk.controller;

import android.util.Log;

import com.jalveren.gamesdk.util.HttpUtil;

/**
 * <p>设备基础信息缓存回调</p>
 */
class CacheInfoCallback implements HttpUtil.HttpCallback {
    private final CacheController cacheController;

    CacheInfoCallback(CacheController cacheController) {
        this.cacheController = cacheController;
    }


    @Override
    public void onResult(int code, String msg) {
        Log.w(CacheController.LOG_TAG, "baseInfoToWeb->HttpUtil.Callback: \ncode->" + code + "\nmsg->" + msg);
    }
}
