/*
 * Turns a base-configuration response into the config that Unity receives, choosing among three
 * sources. On success (code 0) it takes the response message, adds the manifest's net type, stores
 * baseCenter in the shared SdkConfig, and caches the api address and the whole JSON in
 * preferences. On failure it uses the JSON cached by an earlier success if there is one. Otherwise
 * it reads a bundled asset file and rewrites part of it. Whichever source is used, the result goes
 * to Unity under "baseConfig".
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.ResultBaseJson;
import com.jalveren.gamesdk.util.JsonUtil;
import com.jalveren.gamesdk.util.PkgUtils;
import com.jalveren.gamesdk.util.PreferenceUtils;

final class BaseConfigCallback implements FYSDK.ResultCallback {

    /**
     * Used for manifest meta-data, preference storage and asset reads.
     */
    final Activity activity;
    /**
     * Reused holder whose code and msg are overwritten on every result.
     */
    final ResultBaseJson resultJson;

    BaseConfigCallback(Activity activity, ResultBaseJson rbj) {
        this.activity = activity;
        this.resultJson = rbj;
    }

    @Override
    public void onResult(ResultBase result) {
        Log.d("pu->fyjsb", "baseConfigAPI: rb->" + result.toString());
        JSONObject jsonObject = null;
        if (result.getCode() == 0) {
            // Expects the message to be a fastjson JSONObject holding a "data" object; otherwise
            // the cast or the lookups below throw.
            jsonObject = (JSONObject) result.getMsg();
            String default_addres = "";

            jsonObject.put("netType", String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_NET_TYPE_KEY")));

            //baseCenter
            FYSDK.getSdkConfig().setBaseCenter(jsonObject.getJSONObject("data").getString("baseCenter"));

            //api地址
            try {
                // Any failure parsing params is caught and leaves default_addres empty, and that
                // empty address is still cached below.
                JSONObject jsonParams = JSONObject.parseObject(jsonObject.getJSONObject("data").getString("params"));
                default_addres = jsonParams.getString("api");
            } catch (Exception e) {
                e.printStackTrace();
            }

            PreferenceUtils.putString(activity.getApplicationContext(), "key_baseConfig_url", default_addres);
            // Saving the full JSON lets a later failed request fall back to this copy.
            PreferenceUtils.putString(activity.getApplicationContext(), "key_baseConfig", jsonObject.toJSONString());
            Log.e("pu->fyjsb", "从网络读取baseconfig: " + jsonObject.toJSONString());
        } else {
            String local_config = PreferenceUtils.getString(activity.getApplicationContext(), "key_baseConfig");

            if (!TextUtils.isEmpty(local_config)) {
                jsonObject = JSONObject.parseObject(local_config);
                Log.e("pu->fyjsb", "从缓存读取baseconfig: " + jsonObject.toJSONString());
            } else {
                String netType = String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_NET_TYPE_KEY"));
                String sourceId = String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY"));
                String fileName = "";
                //netType  0：内网  非0：外网
                if (netType.equals("0")) {
                    fileName = "baseconfiginner.json";
                } else {
                    fileName = "baseconfig.json";
                }
                String baseFileStr = JsonUtil.readAssetText(activity, fileName);
                String dstCode = JsonUtil.mapErrorCode(sourceId);
                String srcCode = JsonUtil.getCheckStatus(baseFileStr);
                // Every occurrence of the value found by getCheckStatus is replaced with the code
                // mapped from the source id, before the text is parsed.
                String newBaseConfig = baseFileStr.replace(srcCode, dstCode);

                jsonObject = JSONObject.parseObject(newBaseConfig);

                jsonObject.put("netType", netType);
                Log.e("pu->fyjsb", "从写死文件读取baseconfig: " + jsonObject.toJSONString());
            }

        }

        // Code is forced to 0 even on the fallback paths, so Unity sees success whichever source
        // was used.
        resultJson.setCode(0);
        resultJson.setMsg(jsonObject);

        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResultJson("baseConfig", resultJson));
    }
}
