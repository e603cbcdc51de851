/*
 * Builds and sends the SDK's account requests. Each public method copies fields from a params
 * object into a string map and posts it under an action name through HttpUtil, with a per-action
 * HttpCallback that wraps the caller's ResultCallback. Config requests go to the config server URL
 * from FYSDK.getSdkConfig(), account actions go to the account server URL, and the identity and
 * SMS-code methods use post2 with a fixed endpoint. The methods return nothing, so results come
 * back only through the ResultCallback. One lazily created instance is shared, and it keeps no
 * per-request state.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;

import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.AccountBindParams;
import com.jalveren.gamesdk.model.BaseConfigParams;
import com.jalveren.gamesdk.model.IdCardInfo;
import com.jalveren.gamesdk.model.MobileInfo;
import com.jalveren.gamesdk.model.NciicParams;
import com.jalveren.gamesdk.model.PasswordInfo;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.SmsParams;
import com.jalveren.gamesdk.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ActController {
    /**
     * Log tag; several callbacks in this package log under the same literal text instead of this
     * constant.
     */
    public static final String TAG = "pu->act_ctrl";
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ActController instance;

    /**
     * Synchronized so that two threads calling at once on first use cannot each create an
     * instance.
     */
    public static synchronized ActController getInstance() {
        if (instance == null) {
            instance = new ActController();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the controller.
     */
    private ActController() {
    }

    /**
     * 请求游戏配置
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void requestGameConfig(Activity activity, final BaseConfigParams params, final FYSDK.ResultCallback callback) {
        Map<String, String> pMap = new HashMap<>();

        pMap.put("IMEI", params.getImei());
        pMap.put("sourceId", params.getSourceId());
        pMap.put("type", params.getType());
        // A version that starts with "10000." is sent without that prefix, because substring(6)
        // drops those six characters: "10000.2.3" goes out as "2.3", and "2.3" stays "2.3".
        // getVersion must not return null, or startsWith throws.
        pMap.put("version", params.getVersion().startsWith("10000.")?params.getVersion().substring(6):params.getVersion());

        // Game config goes to the config server, not the account server, and BaseConfigCallback
        // turns the reply into the caller's result.
        HttpUtil.post(FYSDK.getSdkConfig().getConfigServerUrl(), "gameConfGetU3D", pMap, new BaseConfigCallback(this,callback));
    }
    /**
     * Sends only mobileMode to the config server. NotchHeightCallback passes the parsed body back
     * only when the transport code is 0.
     */
    public void requestPhoneModel(Activity activity, final BaseConfigParams params, final FYSDK.ResultCallback callback){
        Map<String, String> map = new HashMap<>();
        map.put("mobileMode",params.getMobileMode());
        HttpUtil.post(FYSDK.getSdkConfig().getConfigServerUrl(),
                "gamePhoneModel",
                map,
                new NotchHeightCallback(this,callback));
    }

    /**
     * 帐号注册
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void register(Activity activity, final AccountBindParams params, final FYSDK.ResultCallback callback) {
        // Getters that already return a String are put as they are, so a null there stays null in
        // the map. Other values go through String.valueOf, which turns a null object into the text
        // "null".
        Map<String, String> pMap = new HashMap<>();

        pMap.put("account", params.getAccount());
        pMap.put("password", params.getPassword());
        pMap.put("nickname", params.getNickname());
        pMap.put("msgCode", String.valueOf(params.getMsgCode()));
        pMap.put("mobileNo", String.valueOf(params.getMobileNo()));
        pMap.put("regType", String.valueOf(params.getRegType()));
        pMap.put("regId", String.valueOf(params.getRegId()));

        pMap.put("gameId", params.getGameId());
        pMap.put("serverId", params.getServerId());
        pMap.put("mobileMode", params.getMobileMode());
        pMap.put("IMEI", params.getImei());
        pMap.put("locationX", String.valueOf(params.getLocationX()));
        pMap.put("locationY", String.valueOf(params.getLocationY()));
        pMap.put("country", params.getCountry());
        pMap.put("province", params.getProvince());
        pMap.put("city", params.getCity());
        pMap.put("networkType", String.valueOf(params.getNetworkType()));
        pMap.put("version", params.getVersion());
        pMap.put("sdkVersion", params.getSdkVersion());
        // mobileNo was already put above with the same value, so this put replaces it and the map
        // still holds one mobileNo entry.
        pMap.put("mobileNo", String.valueOf(params.getMobileNo()));
        pMap.put("mobileOperator", String.valueOf(params.getMobileOperator()));

        // The reply is handled by RegisterCallback.
        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "register", pMap, new RegisterCallback(this,callback));
    }

    /**
     * 检查帐号是否存在
     *
     * @param account  帐号
     * @param callback 回调函数
     */
    public void checkAccount(Activity activity, String account, final FYSDK.ResultCallback callback) {
        // Sends only the account name; AccountCheckCallback forwards the parsed body whatever the
        // transport code is.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("account", account);

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "accountCheck", pMap, new AccountCheckCallback(this,callback));
    }

    /**
     * 上传身份证号进行验证
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void checkIdCard(Activity activity, IdCardInfo params, final FYSDK.ResultCallback callback) {
        // Sends the real name and ID number, with userId and IMEI, under the userIdCardCheck
        // action.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("userId", params.getUserId());
        pMap.put("realName", params.getRealName());
        pMap.put("idCard", params.getIdCard());
        pMap.put("IMEI", params.getImei());

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userIdCardCheck", pMap, new IdCardCheckCallback(this,callback));
    }

    /**
     * 请求绑定手机号码
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void setMobile(Activity activity, MobileInfo params, final FYSDK.ResultCallback callback) {
        // msgCode and IMEI are put as they are, so a null there stays null, while mobile, type and
        // codeType are turned into text.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("userId", params.getUserId());
        pMap.put("mobile", String.valueOf(params.getMobile()));
        pMap.put("type", String.valueOf(params.getType()));
        pMap.put("msgCode", params.getMsgCode());
        pMap.put("IMEI", params.getImei());
        pMap.put("codeType", String.valueOf(params.getCodeType()));

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userMobileSet", pMap, new MobileSetCallback(this,callback));
    }

    /**
     * 修改密码
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void setPassword(Activity activity, PasswordInfo params, final FYSDK.ResultCallback callback) {
        Map<String, String> pMap = new HashMap<>();

        pMap.put("userId", params.getUserId());
        pMap.put("oldPass", params.getOldPassword());
        pMap.put("newPass", params.getNewPassword());
        pMap.put("type", String.valueOf(params.getType()));
        pMap.put("IMEI", params.getImei());

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userPasswordSet", pMap, new PasswordSetCallback(this,callback));
    }

    /**
     * 请求发送手机短信验证码
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void sendSmsCode(Activity activity, MobileInfo params, final FYSDK.ResultCallback callback) {
        // Only mobile, type and codeType are sent, with no userId or IMEI, and ActResultCallback
        // handles the reply.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("mobile", String.valueOf(params.getMobile()));
        pMap.put("type", String.valueOf(params.getType()));
        pMap.put("codeType", String.valueOf(params.getCodeType()));

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "smsSend", pMap, new ActResultCallback(this,callback));
    }

    /**
     * 找回密码
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void findPassword(Activity activity, MobileInfo params, final FYSDK.ResultCallback callback) {
        // getUserId returns a String (setMobile puts it directly), so String.valueOf turns a null
        // userId into the text "null" here instead of a null map value.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("userId", String.valueOf(params.getUserId()));
        pMap.put("mobile", String.valueOf(params.getMobile()));
        pMap.put("msgCode", params.getMsgCode());
        pMap.put("newPass", params.getNewPassword());
        pMap.put("codeType", String.valueOf(params.getCodeType()));

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userFindPassWord", pMap, new FindPwdCallback(this,callback));
    }

    /**
     * 更新用户昵称
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void setNickname(Activity activity, AccountBindParams params, final FYSDK.ResultCallback callback) {
        // String.valueOf on the String nickname sends a null nickname as the text "null", unlike
        // register, which puts it as it is.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("userId", params.getUserId());
        pMap.put("nickname", String.valueOf(params.getNickname()));
        pMap.put("IMEI", params.getImei());

        HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userPasswordSet", pMap, new NicknameSetCallback(this,callback));
    }

    /**
     * 绑定帐号
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void bindAccount(Activity activity, AccountBindParams params, final FYSDK.ResultCallback callback) {
        // Building and posting are wrapped in try, so an exception thrown at once here, such as
        // from a null params or config, reaches the caller as code 1 instead of propagating.
        try {
            Map<String, String> pMap = new HashMap<>();

            pMap.put("roleId", String.valueOf(params.getRoleId()));
            pMap.put("channelId", params.getChannelId());
            pMap.put("channelAccount", params.getChannelAccount());
            pMap.put("password", params.getPassword());

            HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "accountBindNew", pMap, new AccountBindCallback(this,callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(new ResultBase(1, "accountBindNew json parse err"));
        }
    }



    /**
     * 绑定手机号码（新接口）
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void setMobileNew(Activity activity, final MobileInfo params, final FYSDK.ResultCallback callback) {
        // Uses the same try pattern as bindAccount. msgCode is a String in MobileInfo, so when it
        // is absent it becomes the text "null".
        try {
            Map<String, String> pMap = new HashMap<>();

            pMap.put("roleId", String.valueOf(params.getRoleId()));
            pMap.put("mobile", String.valueOf(params.getMobile()));
            pMap.put("msgCode", String.valueOf(params.getMsgCode()));
            pMap.put("type", String.valueOf(params.getType()));

            HttpUtil.post(FYSDK.getSdkConfig().getAccountServerUrl(), "userMobileSetNew", pMap, new MobileSetNewCallback(this,callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(new ResultBase(1, "mobileSetNew json parse err"));
        }
    }

    /**
     * 实名验证
     *
     * @param activity 活动对象
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void checkIdentity(Activity activity, final NciicParams params, final FYSDK.ResultCallback callback) {
        // Uses post2 with a fixed endpoint instead of a URL from the SDK config, and converts both
        // name and idNo with String.valueOf.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("name", String.valueOf(params.getName()));
        pMap.put("idNo", String.valueOf(params.getIdNo()));

        HttpUtil.post2("https://auth.server.example/authService/auth", "nciicCheck", pMap, new IdentityCheckCallback(this,callback));
    }

    /*
        阿里云短信发送
     */
    public void sendSmsMsgAli(Activity activity, SmsParams params, final FYSDK.ResultCallback callback) {

        // Posts all five fields as text to the fixed post2 endpoint under smsMsgNewAli, and
        // SmsMsgCallback relays the reply.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("game", String.valueOf(params.getGame()));
        pMap.put("type", String.valueOf(params.getType()));
        pMap.put("roleId", String.valueOf(params.getRoleId()));
        pMap.put("phoneNo", String.valueOf(params.getPhoneNo()));
        pMap.put("codeType", String.valueOf(params.getCodeType()));

        HttpUtil.post2("https://auth.server.example/authService/auth", "smsMsgNewAli", pMap, new SmsMsgCallback(this,callback));
    }

    //短信验证码验证
    public void checkSmsCode(Activity activity,SmsParams params, final FYSDK.ResultCallback callback){
        // Uses the same fixed endpoint as sendSmsMsgAli under the smsCodeCheck action, and
        // SmsCodeCheckCallback forwards the parsed reply.
        Map<String, String> pMap = new HashMap<>();

        pMap.put("phoneNo", String.valueOf(params.getPhoneNo()));
        pMap.put("codeType", String.valueOf(params.getCodeType()));
        pMap.put("msgCode",String.valueOf(params.getMsgCode()));

        HttpUtil.post2("https://auth.server.example/authService/auth", "smsCodeCheck", pMap, new SmsCodeCheckCallback(this,callback));
    }
}
