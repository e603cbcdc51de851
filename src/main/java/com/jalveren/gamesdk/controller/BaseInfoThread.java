/*
 * Background worker that builds the device base-info JSON for one cache case, saves it to the
 * local cache file and then uploads it through CacheController.sendBaseInfoToWeb. CacheController
 * starts a new one of these for each write request and does not wait for it.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.util.Log;

import com.jalveren.gamesdk.util.DeviceUtil;
import com.jalveren.gamesdk.util.FileIOUtils;

import java.util.Map;

/**
 * <p>a thread read baseInfo</p>
 */
class BaseInfoThread extends Thread {
    private final CacheController cacheController;
    private final Activity activity;
    private final int type;
    /**
     * Holds the cached BaseInfo under "baseInfoFromCache", the entry index under "location" and
     * that entry under "descBeanFromCache"; it is null for case 1000.
     */
    private final Map params;

    /**
     * @param type    1000:本地缓存不存在
     *                1001:本地gameId不存在
     *                1002:gameId、sourceId与本版本均存在
     *                1003:gameId与sourceId存在但本版本不存在
     *                1004:gameId存在但sourceId不存在
     */
    BaseInfoThread(CacheController cacheController, Activity activity, int type, Map params) {
        this.cacheController = cacheController;
        this.activity = activity;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        Log.w(CacheController.LOG_TAG, "writeToFile: File Thread begin");
        //2.1 读取设备基础数据
        String baseInfo = DeviceUtil.getBaseInfo(activity, type, params);
        // The file is written before the upload, so the local cache reflects this run even when
        // sending fails.
        FileIOUtils.writeToFile(activity, baseInfo);

        //2.2 写入服务器
        cacheController.sendBaseInfoToWeb(baseInfo);


    }
}
