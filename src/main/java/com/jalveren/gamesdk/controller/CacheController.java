/*
 * Tracks, in a local cache file, which game, source and app-version combinations have already run
 * on the device, and uploads device base info. handleCacheRequest dispatches a JSON request either
 * to a read-only check or to a write. The check answers "0" when the manifest gameId, sourceId and
 * versionName are already cached. The write classifies the same match into a case code and hands
 * it to a BaseInfoThread. That thread rebuilds and saves the cache, then calls back into
 * sendBaseInfoToWeb, so the upload runs on the worker thread.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.model.BaseInfo;
import com.jalveren.gamesdk.model.DescBean;
import com.jalveren.gamesdk.util.FileIOUtils;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.PkgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>缓存控制器</p>
 */
public class CacheController {
    /**
     * Shared with BaseInfoThread and CacheInfoCallback so all cache logging uses one tag.
     */
    public static final String LOG_TAG = "pu->" + "cache_ctrl";

    private static CacheController instance;

    private CacheController() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two concurrent first calls cannot
     * build two instances.
     */
    public static synchronized CacheController getInstance() {
        if (instance == null) {
            instance = new CacheController();
        }

        return instance;
    }

    /**
     * <p>处理缓存请求</p>
     */
    public String handleCacheRequest(Activity activity, String jsonParams) {
        // The result is "1" unless a check finds a cached match. An unknown cacheType, a missing
        // one (switching on a null String throws) or malformed JSON is logged and also yields "1".
        // Example: {"cacheType":"1"} with this game, source and version already cached returns
        // "0".
        String varTag = "1";
        try {
            JSONObject obj = JSON.parseObject(jsonParams);
            String cacheType = obj.getString("cacheType");
            switch (cacheType) {
                //查询是否为全新安装
                case "1":
                    varTag = isGameFirstInstall(activity);
                    break;
                //写入缓存文件
                case "2":
                    varTag = writeCacheFile(activity);
                    break;
                default:
                    Log.d(LOG_TAG, "cache: no type");
            }

        } catch (Exception e) {

            Log.d(LOG_TAG, "cache|e->" + e.toString());
            e.printStackTrace();
        }

        return varTag;
    }

    /**
     * <p>2.游戏是否为第一次安装</p>
     */
    public String isGameFirstInstall(Activity activity) {
        String result = queryInstalledTag(activity);
        Log.w(LOG_TAG, "isGameFirstInstall: varTag->" + result);
        return result;
    }

    /**
     * Scans the cached desc entries in order for the manifest gameId. The first entry with that
     * gameId whose sourceId contains the manifest sourceId decides the answer: "0" if its version
     * also contains the current versionName, otherwise "1". Entries with another gameId, or
     * without the source, are skipped, and running off the end gives "1". Example: entries [game
     * 7, game 9 with source 3 and version 1.2] and manifest 9/3/1.2 skip index 0 and answer "0" at
     * index 1; with version 1.3 the answer is "1".
     */
    private String queryInstalledTag(Activity activity) {

        String gameId = PkgUtils.getMetaData(activity, "JALVEREN_GAMEID_KEY");
        String channelId = PkgUtils.getMetaData(activity, "JALVEREN_CHANNEL_SRC_KEY");
        String sourceId = PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY");


        //1.读取缓存文件
        String jsonFromCache = FileIOUtils.readFromFile(activity, 2);
        String versionName = PkgUtils.getAppVersionName(activity);
        Log.w(LOG_TAG, "getIsInstalledTag: \njsonFromCache->" + jsonFromCache + "\nversionName->" + versionName + "\ngameId->" + gameId + "\nchannelId->" + channelId);
        // The default answer means a fresh install unless a full match is found.
        String result = "1";

        try {
            //2.分析读取数据
            if (!TextUtils.isEmpty(jsonFromCache)) {//不为空
                BaseInfo baseInfoFromCache = JSON.parseObject(jsonFromCache, BaseInfo.class);
                // An empty desc list skips the loop and leaves the result at "1".
                for (int i = 0; i < baseInfoFromCache.getDesc().size(); i++) {
                    DescBean descBeanFromCache = baseInfoFromCache.getDesc().get(i);
                    //遍历查找，本地gameId是否存在
                    if (!gameId.equals(descBeanFromCache.getGameId())) {
                        //本地gameId不存在,是否遍历结束
                        if (i == baseInfoFromCache.getDesc().size() - 1) {
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId不存在且遍历结束");
                            return result;
                        } else {
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId不存在但遍历未结束");
                            continue;
                        }
                    }
                    //gameId存在,查找sourceId
                    if (descBeanFromCache.getSourceId().contains(sourceId)) {
                        //sourceId存在
                        Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在且本sourceId存在");
                        //查找version
                        if(descBeanFromCache.getVersion().contains(versionName)){
                            //version存在
                            result = "0";
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在且本版本存在");
                            return result;
                        }else {
                            result = "1";
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在但本版本不存在");
                            return result;
                        }
                    } else {
                        if (i == baseInfoFromCache.getDesc().size() - 1) {
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在但本sourceId不存在,遍历结束");
                            return result;
                        } else {
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在但本sourceId不存在,遍历未结束");
                            continue;
                        }

                    }
                }
            } else {//本地缓存文件不存在,执行第一次安装逻辑
                result = "1";
                Log.w(LOG_TAG, "getIsInstalledTag: 本地缓存不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(LOG_TAG, "getIsInstalledTag: err->" + e.toString());
            // Any exception during the scan, such as a cache file that is not valid BaseInfo JSON,
            // reports "0", the opposite of the missing-file case.
            result = "0";
        }
        return result;
    }

    /**
     * <p>3.写入缓存文件</p>
     */
    public String writeCacheFile(Activity activity) {
        // Always returns "1". The cache is written and reported on a BaseInfoThread, so the call
        // returns before that work finishes.
        String varTag = "1";
        Log.w(LOG_TAG, "writeCacheFile: getIn");

        writeCacheAndReport(activity);
        return varTag;
    }

    /**
     * Follows the same walk as queryInstalledTag, but each decided outcome starts a BaseInfoThread
     * with its case code instead of returning an answer. At most one thread is started per call.
     * For codes 1001 and 1004 the params map describes the last entry scanned.
     */
    private void writeCacheAndReport(Activity activity) {
        String gameId = PkgUtils.getMetaData(activity, "JALVEREN_GAMEID_KEY");
        String channelId = PkgUtils.getMetaData(activity, "JALVEREN_CHANNEL_SRC_KEY");
        String sourceId = PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY");


        //1.读取缓存文件
        String jsonFromCache = FileIOUtils.readFromFile(activity, 3);
        String versionName = PkgUtils.getAppVersionName(activity);
        Log.w(LOG_TAG, "writeToCacheAndSendToWeb: \njsonFromCache->" + jsonFromCache + "\nversionName->" + versionName + "\ngameId->" + gameId);

        //2.分析读取数据
        if (!TextUtils.isEmpty(jsonFromCache)) {//不为空
            // This parse sits outside the try, so a malformed cache file throws out of this
            // method. handleCacheRequest then catches it and still returns "1".
            BaseInfo baseInfoFromCache = JSON.parseObject(jsonFromCache, BaseInfo.class);
            try {
                Log.w(LOG_TAG, "writeToCacheAndSendToWeb: baseInfoFromCache->" + baseInfoFromCache.toString());
                for (int i = 0; i < baseInfoFromCache.getDesc().size(); i++) {
                    DescBean descBeanFromCache = baseInfoFromCache.getDesc().get(i);
                    // A fresh map is built for each index, and only the one from the deciding
                    // index reaches the thread.
                    Map<Object, Object> params = new HashMap<>();
                    params.put("baseInfoFromCache", baseInfoFromCache);
                    params.put("location", i);
                    params.put("descBeanFromCache", descBeanFromCache);
                    //遍历查找，本地gameId是否存在
                    if (!gameId.equals(descBeanFromCache.getGameId())) {
                        //本地gameId不存在,是否遍历结束
                        if (i == baseInfoFromCache.getDesc().size() - 1) {
                            startInfoThread(activity, 1001, params);
                            Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地gameId不存在且遍历结束");
                            return;
                        } else {
                            Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地gameId不存在但遍历未结束");
                            continue;
                        }
                    }
                    //gameId存在,查找sourceId
                    if (descBeanFromCache.getSourceId().contains(sourceId)) {
                        //sourceId存在
                        Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地gameId存在且本sourceId存在");
                        //查找version
                        if (descBeanFromCache.getVersion().contains(versionName)) {
                            //version存在
                            startInfoThread(activity, 1002, params);
                            Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地gameId存在且本sourceId存在且本版本存在");
                            return;
                        } else {
                            startInfoThread(activity, 1003, params);
                            Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地gameId存在且本地sourceId存在但本版本不存在");
                            return;
                        }
                    } else {
                        if (i == baseInfoFromCache.getDesc().size() - 1) {
                            startInfoThread(activity, 1004, params);
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在但本sourceId不存在,遍历结束");
                            return;
                        } else {
                            Log.w(LOG_TAG, "getIsInstalledTag: 本地gameId存在但本sourceId不存在,遍历未结束");
                            continue;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(LOG_TAG, "writeToCacheAndSendToWeb: err->" + e.toString());
            }

        } else {//本地缓存文件不存在,执行第一次安装逻辑
            // There is no prior data, so the thread receives null params.
            startInfoThread(activity, 1000, null);
            Log.w(LOG_TAG, "writeToCacheAndSendToWeb: 本地缓存不存在");
        }
    }

    /**
     * Each call spawns a new thread that is never joined.
     */
    private void startInfoThread(Activity activity, int type, Map<Object, Object> params) {
        BaseInfoThread baseInfoThread = new BaseInfoThread(this, activity, type, params);
        baseInfoThread.start();
    }

    /**
     * Runs on the BaseInfoThread after the cache file is saved. It re-parses the base-info JSON
     * and flattens it into form fields for HttpUtil.post. The desc list is wrapped under a
     * versioninfo key, so [{...}] is sent as {"versioninfo":[{...}]}. The reply is only logged by
     * CacheInfoCallback, and exceptions are logged and dropped.
     */
    void sendBaseInfoToWeb(String baseInfo) {
        Log.w(LOG_TAG, "baseInfoToWeb: \njsonFromCache->" + baseInfo);

        try {
            BaseInfo baseInfoFromCache = JSON.parseObject(baseInfo, BaseInfo.class);

            Map<String, String> params = new HashMap<>();
            params.put("gameId", baseInfoFromCache.getGameId());
            params.put("mobileModel", baseInfoFromCache.getMobileMode());
            params.put("mobileSystem", baseInfoFromCache.getMobileVersion());
            params.put("networkType", baseInfoFromCache.getNetType());
            params.put("imei", baseInfoFromCache.getImei());
            params.put("desc", "{\"versioninfo\":" + JSON.toJSONString(baseInfoFromCache.getDesc()) + "}");
            params.put("version", baseInfoFromCache.getVersionName());
            params.put("sourceId", baseInfoFromCache.getSourceId());
            HttpUtil.post("https://collect.gamesdk.example/info", "infoCollect", params, new CacheInfoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(LOG_TAG, "baseInfoToWeb: err->" + e.toString());
        }
    }


}
