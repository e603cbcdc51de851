/*
 * Builds and sends the account-login request. loginByGame first copies device details from FYSDK's
 * device info into the LoginParams, then fills the account fields from the game's login JSON and
 * calls doCenterLogin. doCenterLogin flattens the params into a form map and posts it, passing a
 * CenterLoginCallback for the reply. truncateText is a separate helper that clips a string by
 * encoded byte count.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.PkgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>帐号登陆业务处理器</p>
 */
public class LoginController {
    private static final String LOG_TAG = "pu->" + "lg_ctrl";
    private static LoginController instance = null;


    private LoginController() {

    }

    public static synchronized LoginController getInstance() {
        if (null == instance) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * <p>登陆请求</p>
     */
    public void loginByGame(final Activity activity, LoginParams loginParams, final FYSDK.ResultCallback callback) {
        // A null loginParams returns silently without invoking the callback, so the caller gets no
        // result.
        if (loginParams == null) {
            Log.w(LOG_TAG, "loginByGame: loginParams null");
            return;
        }
        // Device fields are filled before the JSON is parsed, so they are set even if parsing
        // fails.
        makeLoginParamsToServer(loginParams);
        try {
            JSONObject obj = JSONObject.parseObject(loginParams.getGameLoginJson());
            loginParams.setRegType(obj.getIntValue("regType"));
            // regId goes through getIntValue, so a missing regId gives "0" and {"regId":105} gives
            // "105".
            loginParams.setGameId(String.valueOf(obj.getIntValue("regId")));
            loginParams.setVersion(obj.getString("gameVersion"));
            loginParams.setAccount(obj.getString("account"));
            loginParams.setPassword(obj.getString("password"));
            loginParams.setMsgCode(obj.getString("msgCode"));
            loginParams.setLoginType("1");
            loginParams.setClientType("1");
            loginParams.setChannelSource(PkgUtils.getMetaData(activity, "JALVEREN_CHANNEL_SRC_KEY"));
            doCenterLogin(activity, loginParams, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(LOG_TAG, "loginByGame: err->" + e.toString());
            // This is also reached if doCenterLogin throws inside this try, and that case is
            // reported as the same code 1 parse failure.
            callback.onResult(new ResultBase(1, "login parse req param json failed"));
        }

    }

    private void makeLoginParamsToServer(LoginParams loginParams) {
        if (loginParams != null) {
            loginParams.setMobileModel(FYSDK.getDeviceInfo().getMobileModel());
            loginParams.setMobileSystem(FYSDK.getDeviceInfo().getMobileSystem());
            loginParams.setImsi(FYSDK.getDeviceInfo().getImsi());
            loginParams.setMobileVersion(FYSDK.getDeviceInfo().getMobileVersion());
            loginParams.setImei(FYSDK.getDeviceInfo().getDeviceId());
            loginParams.setScreenSize(FYSDK.getDeviceInfo().getScreenSize());
            loginParams.setDeviceMac(FYSDK.getDeviceInfo().getDeviceMac());
            loginParams.setDeviceMac(FYSDK.getDeviceInfo().getAndroidId());
            loginParams.setDeviceMac(FYSDK.getDeviceInfo().getSerialNumber());
            loginParams.setAppName(FYSDK.getDeviceInfo().getAppName());
            loginParams.setLanguage(FYSDK.getDeviceInfo().getLanguage());
            loginParams.setTimeZone(FYSDK.getDeviceInfo().getTimeZone());
            Log.w(LOG_TAG, "makeLoginParamsToServer: loginParams->" + loginParams.toString());
        } else {
            Log.w(LOG_TAG, "makeLoginParamsToServer: loginParams->null");
        }
    }

    /**
     * Returns without calling the callback when loginParams is null. Numeric fields are sent as
     * decimal text via String.valueOf, and mobileNo is always "0".
     */
    public void doCenterLogin(Activity activity, LoginParams loginParams, FYSDK.ResultCallback callback) {
        if (loginParams == null) {
            Log.w(LOG_TAG, "doCenterLogin: LoginParams null");
            return;
        }
        //1.组织参数
        Map<String, String> params = new HashMap<>();
        params.put("account", loginParams.getAccount());
        params.put("password", loginParams.getPassword());
        params.put("type", String.valueOf(loginParams.getType()));
        params.put("sourceId", String.valueOf(loginParams.getSourceId()));
        params.put("gameId", loginParams.getGameId());
        params.put("serverId", loginParams.getServerId());
        params.put("mobileMode", loginParams.getMobileMode());
        params.put("IMEI", loginParams.getImei());
        params.put("locationX", String.valueOf(loginParams.getLocationX()));
        params.put("locationY", String.valueOf(loginParams.getLocationY()));
        params.put("country", loginParams.getCountry());
        params.put("province", loginParams.getProvince());
        params.put("city", loginParams.getCity());
        params.put("networkType", String.valueOf(loginParams.getNetworkType()));
        params.put("version", loginParams.getVersion());
        params.put("sdkVersion", loginParams.getSdkVersion());
        params.put("mobileNo", "0");
        params.put("mobileOperator", String.valueOf(loginParams.getMobileOperator()));
        params.put("msgCode", loginParams.getMsgCode());


        // The request goes to the base URL from FYSDK's SdkConfig under the name "login".
        HttpUtil.post(FYSDK.getSdkConfig().getBaseUrl(), "login", params, new CenterLoginCallback(this, callback));
    }

    /**
     * 对字符串进行截取，最多保留30个字节
     */
    public String truncateText(String s) {
        // Null and empty input both yield "", never null.
        if (s == null || "".equals(s)) {
            return "";
        }

        // Replaces private-use chars U+E000–U+EFFF and surrogate pairs in two emoji ranges with
        // the single char U+E000. Each such emoji is then counted as one char rather than two
        // halves.
        String m = s.replaceAll("[\\ue000-\\uefff]|\\uD83C[\\uDF00-\\uDFFF]|\\uD83D[\\uDC00-\\uDE4F]", "\uE000");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (char c : m.toCharArray()) {
            String ws = new String(new char[]{c});
            // This is the char's length in the platform default charset, UTF-8 on Android: 1 for
            // ASCII, and 3 for CJK and for the U+E000 placeholder.
            byte[] bs = ws.getBytes();
            count += bs.length;
            // Stops at the first char that pushes the running total past 30. Example: with CJK
            // text, ten chars reach 30 and are kept, while the eleventh makes 33 and is dropped.
            if (count > 30) {
                break;
            }

            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * 将字符转化为Unicode转码字符
     */
    @SuppressWarnings("unused")
    private String toUnicodeEscape(char c) {
        StringBuffer buffer = new StringBuffer(1000);
        buffer.setLength(0);
        buffer.append("\\u");
        String code = Integer.toHexString(c >>> 8);
        if (code.length() == 1) {
            buffer.append("0");
        }

        buffer.append(code);
        code = Integer.toHexString(c & 0xff);
        if (code.length() == 1) {
            buffer.append("0");
        }

        buffer.append(code);
        return new String(buffer);
    }
}
