/*
 * Reads text assets and pulls fields out of server JSON with fastjson. It also maps third-party
 * login error codes to other code strings. Parsing problems of type JSONException are logged and
 * give "" instead of throwing.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonUtil {

    /**
     * 读取Assets的内容
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder result = new StringBuilder();

        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName), "utf-8"));

            String  line = "";
            // readLine drops line endings, so a two-line file "a" and "b" comes back as "ab".
            while ((line = bufferedReader.readLine()) != null)
                result.append(line);
            bufferedReader.close();
        } catch (IOException e) {
            // On an I/O error the text read so far is returned, which is "" if the asset could not
            // be opened.
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * 获取json 内api字段的值
     */
    public static String getApi(String json){
        String api = "";
        try {
            // The expected shape is data.params holding JSON text that is parsed a second time,
            // for example params "{\"api\":\"x\"}" gives "x". Only JSONException is caught, so
            // json must parse to an object.
            JSONObject jsonObject = JSONObject.parseObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            String params = data == null ? null : data.getString("params");

            // A missing data or params field leaves jsobparam null, and api stays "".
            JSONObject jsobparam = JSONObject.parseObject(params);
            api  = jsobparam == null ? api : jsobparam.getString("api");
            return api;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return api;
    }

    /**
     * 获取json 内checkStatus字段的值
     */
    public static String getCheckStatus(String json){
        String checkStatus = "";
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            // Unlike getApi, a missing data object is not checked here, and the resulting
            // NullPointerException reaches the caller.
            checkStatus = data.getString("checkStatus");

            return checkStatus;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return checkStatus;
    }

    /**
     * 配置渠道登陆错误码
     */
    public static String mapErrorCode(String thirdErrCode){
        // Returned for any code not listed below. thirdErrCode must not be null, because equals is
        // called on it.
        String errcode = "67072";

        // Exact string matches: "13101" to "13108" give "108512", "13001" to "13010" give
        // "100096", and for example "13011" keeps "67072".
        if(thirdErrCode.equals("13101") || thirdErrCode.equals("13102") || thirdErrCode.equals("13103")
                || thirdErrCode.equals("13104") || thirdErrCode.equals("13105") ||thirdErrCode.equals("13106")
                || thirdErrCode.equals("13107") || thirdErrCode.equals("13108"))
            errcode = "108512";
        else if (thirdErrCode.equals("13001") || thirdErrCode.equals("13002") || thirdErrCode.equals("13003") ||
                thirdErrCode.equals("13004") || thirdErrCode.equals("13005") || thirdErrCode.equals("13006") ||
                thirdErrCode.equals("13007") || thirdErrCode.equals("13008") || thirdErrCode.equals("13009") ||
                thirdErrCode.equals("13010"))
            errcode = "100096";

        return errcode;
    }

}
