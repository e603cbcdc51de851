/*
 * Sends two kinds of POST requests, one for marketing link data and one for service configuration,
 * and writes parsed results into local storage. Each fetch method builds a JSON body and hands a
 * callback object to HttpClient, so responses arrive through MarketingCallback or
 * ServiceConfigCallback rather than as return values. applyMarketingUpdate and applyServiceConfig
 * take already parsed models and push their fields into SharedPrefHelper and ColorConfig, which
 * other classes such as WebViewDelegate also read.
 */
package cn.veltelio;

import android.content.Intent;

import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.PostRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.model.ConfigData;
import cn.veltelio.common.model.ConfigWrapper;
import cn.veltelio.common.model.LinkBatch;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * Created lazily by the first getInstance call and reused by every later call.
     */
    private static ConfigHelper instance = null;

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    /**
     * 异步获取营销配置数据
     */
    public static void fetchMarketingUpdate(String key, MarketingListener listener) {
        Logger.log("get Marketing update start");
        // The key goes both into the body via buildParams and into the callback, so the response
        // handler knows which key and listener it answers.
        HttpRequest req = new PostRequest(Request.HttpMethod.POST,
                "https://stats.sdk.example/marketing/v2",
                new MarketingCallback(key, listener));
        req.setJsonBody(CommonUtils.buildParams(key));
        HttpClient.getInstance(MWConfig.getContext()).execute(req);
    }

    /**
     * 使用营销数据
     */
    static void applyMarketingUpdate(LinkBatch batch) {
        MWConfig.getContext().sendBroadcast(new Intent("cn.veltelio.marketing.update.MW_MESSAGE"));
        String jsonStr = JsonUtil.toJson(batch);
        // The whole batch is kept as one JSON string under marketing_sp; clearing cachedConfig
        // next means MarketingHelper no longer holds the batch it had before this call.
        SharedPrefHelper.getInstance().putString("marketing_sp", jsonStr);
        MarketingHelper.getInstance(MWConfig.getContext()).cachedConfig = null;

        // A null or empty link list skips colour saving; otherwise each link's top bar colour is
        // saved under that link's own key.
        if (EmptyUtils.isNotEmpty(batch.getLinks())) {
            for (LinkData data : batch.getLinks()) {
                ColorConfig.saveTopBarColor(data.key, data.getColor());
            }
        }
    }

    /**
     * 异步获取服务器端配置数据
     */
    public void fetchServiceConfig() {
        Logger.trace("ServiceConfigHelper:prepare to init Service Config");
        JSONObject body = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with the
        // fields added so far; sv is a fixed string, not read from the device.
        try {
            body.put("ak", CommonUtils.getAppId());
            body.put("av", DeviceInfo.getVersionName(MWConfig.getContext()));
            body.put("sv", "4.1");
            body.put("pn", DeviceInfo.getPackageName(MWConfig.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest req = new PostRequest(Request.HttpMethod.POST,
                "https://stats.sdk.example/config/v2",
                new ServiceConfigCallback(this));
        req.setJsonBody(body);
        HttpClient.getInstance(MWConfig.getContext()).execute(req);
    }

    /**
     * 使用拉取后的服务器配置数据init
     */
    final void applyServiceConfig(ConfigWrapper wrapper) {
        SharedPrefHelper spHelper = SharedPrefHelper.getInstance();
        // configData is dereferenced without a null check, so the wrapper must carry config data;
        // colorConfig and userIds are the only parts checked for null here.
        ConfigData configData = wrapper.getConfigData();

        SharedPrefHelper.getInstance().setMLinkCurrentTime(configData.mLinkCurrentTime);
        SharedPrefHelper.getInstance().setLastReportDbTime(configData.lastReportDbTime);

        SharedPrefHelper.getInstance().saveDynpMap(configData.dynpMap);
        if (configData.colorConfig != null) {
            ColorConfig.setFloatBgColor(configData.colorConfig.floatBgColor);
            ColorConfig.setFloatTextColor(configData.colorConfig.floatTextColor);
        }
        spHelper.saveSendPolicy(configData.getRetryConfig());
        spHelper.saveShareConfig(configData.getUserInfo());
        spHelper.saveWhiteList(configData.idList);

        // Without userIds, the previously stored u_id and c_id stay as they were.
        if(configData.userIds != null) {
            SharedPrefHelper.getInstance().putString("u_id", configData.userIds.uId);
            SharedPrefHelper.getInstance().putString("c_id", configData.userIds.cId);
        }
    }
}
