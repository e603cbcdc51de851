/*
 * Drives the SDK's login flows and keeps their results in shared preferences. getLoginMode reads
 * the stored WeChat tokens into LoginParams and picks an auto or manual mode from the age of the
 * last successful login, whose timestamp loginDirectToJs writes. loginByGame fills device data,
 * parses the game's login JSON into LoginParams and posts it to the center login URL.
 * postGameLogin posts role data to the game login URL and lets GameLoginCallback build the result,
 * while loginDirectToJs builds the same result object locally without a request. Results reach the
 * caller through FYSDK.ResultCallback.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.PkgUtils;
import com.jalveren.gamesdk.util.SharedPrefsKeys;

import java.util.HashMap;

/**
 * Has no fields besides the instance; each method works on the LoginParams it is given, so the one
 * shared instance carries no per-login state between calls.
 */
public class GameLoginController {

    private static final String LOG_TAG = "pu->lg_ctrl";

    private GameLoginController() {
    }

    private static GameLoginController instance = null;

    /**
     * Synchronized so that two threads calling at the same time on first use cannot create two
     * instances.
     */
    public static synchronized GameLoginController getInstance() {
        if (instance == null) {
            instance = new GameLoginController();
        }
        return instance;
    }

    /**
     * Parses arg as JSON and branches on its boolean "test". False goes to getLoginModeByWx and
     * true goes to getLoginModeForTest, which returns "". A missing or null "test" value fails
     * unboxing, and an unparsable arg fails parsing; both return "fail" instead of throwing.
     */
    public String getLoginMode(Activity activity, LoginParams loginParams, String arg) {
        String mode = "";
        try {
            JSONObject obj = JSONObject.parseObject(arg);
            boolean isWxLogin = obj.getBoolean("test");
            Log.w(LOG_TAG, "getLoginMode: isWxLogin->" + isWxLogin);
            if (!isWxLogin) {
                mode = this.getLoginModeByWx(activity, loginParams);
            } else {
                mode = this.getLoginModeForTest(activity, loginParams);
            }
        } catch (Exception e) {
            mode = "fail";
            e.printStackTrace();
            Log.w(LOG_TAG, "getLoginMode: err->" + e.toString());
        }
        return mode;
    }

    /**
     * Copies every stored WeChat value into loginParams before deciding, so the caller gets filled
     * params even when the mode is manual. Any exception, such as a non-numeric stored pu_expires,
     * falls back to MODE_5.
     */
    private String getLoginModeByWx(Activity activity, LoginParams loginParams) {
        String mode;
        try {
            String accessToken = SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.wx_access_token", "");
            String refreshToken = SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.wx_refresh_token", "");
            String openid = SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.wx_openid", "");
            String expiresIn = SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.wx_expires", "0");
            String json = SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.wx_json", "");
            // pu_expires is the millisecond time that loginDirectToJs saved after the last
            // success. The default "0" makes the age roughly the whole epoch, which forces manual
            // mode.
            long expiresInPu = Long.parseLong(SharedPrefsKeys.getPref(activity, "com.jalveren.gamesdk.pu_expires", "0"));
            loginParams.setWxAccessToken(accessToken);
            loginParams.setWxRefreshToken(refreshToken);
            loginParams.setWxOpenid(openid);
            loginParams.setPuExpires(expiresInPu);
            loginParams.setWxExpires(expiresIn);
            loginParams.setWxJson(json);
            Log.w(LOG_TAG, "getLoginModeByWx: loginConfig->" + loginParams.toString());
            // Auto login needs a stored openid; without one the result is always MODE_5, whatever
            // the timestamp.
            if (!TextUtils.isEmpty(openid)) {
                int wxCfg = FYSDK.getSdkConfig().getWxAutoLoginMinutes();
                Log.w(LOG_TAG, "getLoginModeByWx: expires_in_pu->" + expiresInPu + ",wxCfg->" + wxCfg);
                // tdiff is the age of the last success in milliseconds. With wxCfg 30 the limit is
                // 1,800,000 ms: a login 10 minutes ago (600,000 ms) gives MODE_6, and one 40
                // minutes ago (2,400,000 ms) gives MODE_5. A wxCfg of 0 or less never allows auto
                // login for a non-negative age.
                long tdiff = System.currentTimeMillis() - expiresInPu;
                // auto login while the last login is younger than the configured minutes
                if (tdiff < (60 * 1000) * wxCfg) {
                    mode = FYSDK.LoginMode.MODE_6;
                    Log.w(LOG_TAG, "getLoginModeByWx:timeDiff->" + tdiff + ",MODE_WX_AUTO");
                } else {
                    mode = FYSDK.LoginMode.MODE_5;
                    Log.w(LOG_TAG, "getLoginModeByWx:timeDiff->" + tdiff + ",MODE_WX_MAN");
                }
            } else {
                mode = FYSDK.LoginMode.MODE_5;
                Log.w(LOG_TAG, "getLoginModeByWx:no openid,MODE_WX_MAN");
            }
        } catch (Exception e) {
            mode = FYSDK.LoginMode.MODE_5;
            e.printStackTrace();
            Log.w(LOG_TAG, "getLoginModeByWx: err->" + e.toString());
        }
        return mode;
    }

    private String getLoginModeForTest(Activity activity, LoginParams loginParams) {
        return "";
    }

    /**
     * Only logs the mode. MODE_5 gets the manual label and any other value, null included, gets
     * the auto label. The activity and the callback are not used.
     */
    public void logLoginMode(Activity activity, LoginParams loginParams, FYSDK.ResultCallback l) {
        String mode = loginParams.getLoginMode();
        Log.w(LOG_TAG, "login: mode->" + (FYSDK.LoginMode.MODE_5.equals(mode) ? "微信手动登录" : "微信自动登录"));
    }

    /**
     * Entry point for account login from the game. A null loginParams returns without calling l,
     * so the caller receives no result at all.
     */
    public void loginByGame(Activity activity, LoginParams loginParams, FYSDK.ResultCallback l) {
        if (loginParams == null) {
            Log.w(LOG_TAG, "loginByGame: loginParams null");
            return;
        }
        // Device fields are filled first so that the request map built in postCenterLogin carries
        // them.
        this.fillDeviceInfo(loginParams);
        try {
            // getIntValue turns a missing regType or regId into 0, so gameId becomes "0".
            // getString leaves a missing account, password, version or msgCode as null, which is
            // then put into the request map as is.
            JSONObject jo = JSONObject.parseObject(loginParams.getGameLoginJson());
            loginParams.setRegType(jo.getIntValue("regType"));
            loginParams.setGameId(String.valueOf(jo.getIntValue("regId")));
            loginParams.setVersion(jo.getString("gameVersion"));
            loginParams.setAccount(jo.getString("account"));
            loginParams.setPassword(jo.getString("password"));
            loginParams.setMsgCode(jo.getString("msgCode"));
            // userId and token are set to "1" on every account login, before the center login
            // request.
            loginParams.setUserId("1");
            loginParams.setToken("1");
            // The channel source is read from the app's manifest meta-data under this key.
            loginParams.setChannelSource(PkgUtils.getMetaData(activity, "JALVEREN_CHANNEL_SRC_KEY"));
            loginParams.setSourceId(FYSDK.getSdkConfig().getSourceId());
            this.postCenterLogin(activity, loginParams, l);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(LOG_TAG, "loginByGame: err->" + e.toString());
            l.onResult(new ResultBase(1, "login parse req param json failed"));
        }
    }

    /**
     * Copies the FYSDK device info into loginParams field by field, calling getDeviceInfo again
     * for each field rather than holding one reference. A null loginParams is only logged.
     */
    private void fillDeviceInfo(LoginParams loginParams) {
        if (loginParams != null) {
            loginParams.setServerId(FYSDK.getDeviceInfo().getServerId());
            loginParams.setDeviceType(FYSDK.getDeviceInfo().getDeviceType());
            loginParams.setLocationX(FYSDK.getDeviceInfo().getLocationX());
            loginParams.setLocationY(FYSDK.getDeviceInfo().getLocationY());
            loginParams.setImei(FYSDK.getDeviceInfo().getDeviceId());
            loginParams.setMobile(FYSDK.getDeviceInfo().getMobile());
            loginParams.setMobileMode(FYSDK.getDeviceInfo().getMobileMode());
            loginParams.setSdkVersion(FYSDK.getDeviceInfo().getSdkVersion());
            loginParams.setNetworkType(FYSDK.getDeviceInfo().getNetType());
            loginParams.setCountry(FYSDK.getDeviceInfo().getCountry());
            loginParams.setProvince(FYSDK.getDeviceInfo().getProvince());
            loginParams.setCity(FYSDK.getDeviceInfo().getCity());

            loginParams.setMobileOperator(FYSDK.getDeviceInfo().getSimOperator());
            loginParams.setMobileOperator(FYSDK.getDeviceInfo().getNetworkOperator());
            loginParams.setMobileOperator(FYSDK.getDeviceInfo().getOperatorName());
            loginParams.setDeviceExtra(FYSDK.getDeviceInfo().getExtra());
            loginParams.setPlatformType(FYSDK.getDeviceInfo().getPlatformType());
            loginParams.setDeviceUuid(FYSDK.getDeviceInfo().getUuid());

            Log.w(LOG_TAG, "makeLoginParamsToServer: loginParams->" + loginParams.toString());
        } else {
            Log.w(LOG_TAG, "makeLoginParamsToServer: loginParams->" + "null");
        }
    }

    /**
     * Posts role data to the game login URL. The caller's result comes later from
     * GameLoginCallback, which also applies saveRoleInfo to the stored role id and key. Numeric
     * fields go through String.valueOf because the map holds only strings.
     */
    public void postGameLogin(final Activity activity, final LoginParams loginParams, final FYSDK.ResultCallback l, final boolean saveRoleInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleId", String.valueOf(loginParams.getRoleId()));
        map.put("userId", loginParams.getUserId());
        map.put("token", loginParams.getToken());
        map.put("channelId", loginParams.getChannelId());
        map.put("key", loginParams.getKey());

        map.put("type", String.valueOf(loginParams.getPlatformType()));
        map.put("sourceId", loginParams.getSourceId());
        map.put("mobileMode", loginParams.getMobileMode());
        map.put("IMEI", loginParams.getImei());
        map.put("locationX", String.valueOf(loginParams.getLocationX()));
        map.put("locationY", String.valueOf(loginParams.getLocationY()));
        map.put("country", loginParams.getCountry());
        map.put("province", loginParams.getProvince());
        map.put("city", loginParams.getCity());
        map.put("district", loginParams.getDistrict());
        map.put("street", loginParams.getStreet());
        map.put("networkType", String.valueOf(loginParams.getNetworkType()));
        map.put("version", loginParams.getVersion());
        map.put("nickname", loginParams.getNickname());
        map.put("unionid", loginParams.getUnionid());
        // An empty or null icon is sent as "" rather than null.
        if(!TextUtils.isEmpty(loginParams.getIcon())){
            Log.w(LOG_TAG, "用户头像为->" + loginParams.getIcon());
            map.put("icon", loginParams.getIcon());
        } else {
            Log.w(LOG_TAG, "用户头像为空,或微信还未更新");
            map.put("icon", "");
        }
        map.put("iconStatus", String.valueOf(loginParams.getIconStatus()));

        // Control returns right after the post; the listener is called from the HTTP callback, not
        // from this method.
        HttpUtil.post(FYSDK.getSdkConfig().getGameLoginUrl(), "gameLogin", map, new GameLoginCallback(this, l, loginParams, saveRoleInfo, activity));
    }

    /**
     * Builds the same login result object as GameLoginCallback, but from loginParams alone and
     * with no request, then calls l synchronously. Location fields and the nickname are Base64
     * encoded; the other fields are plain strings or ints.
     */
    public void loginDirectToJs(final Activity activity, final LoginParams loginParams, final FYSDK.ResultCallback l, final boolean saveRoleInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelId", String.valueOf(loginParams.getChannelId()));
            jsonObject.put("type", String.valueOf(loginParams.getPlatformType()));
            jsonObject.put("sourceId", String.valueOf(loginParams.getSourceId()));
            jsonObject.put("mobileMode", loginParams.getMobileMode());
            jsonObject.put("IMEI", loginParams.getImei());
            jsonObject.put("locationX", String.valueOf(loginParams.getLocationX()));
            jsonObject.put("locationY", String.valueOf(loginParams.getLocationY()));
            jsonObject.put("unionid", loginParams.getUnionid());

            // Nulls become "" before encoding so that getBytes has a value; an empty field encodes
            // to "".
            String country = loginParams.getCountry() == null ? "" : loginParams.getCountry();
            String province = loginParams.getProvince() == null ? "" : loginParams.getProvince();
            String city = loginParams.getCity() == null ? "" : loginParams.getCity();
            String district = loginParams.getDistrict() == null ? "" : loginParams.getDistrict();
            String street = loginParams.getStreet() == null ? "" : loginParams.getStreet();

            // Base64 flag 0 wraps the output every 76 chars and adds a trailing newline, so the
            // breaks are removed; "abc" becomes "YWJj".
            country = new String(Base64.encode(country.getBytes(), 0)).replaceAll("\r?\n", "");
            province = new String(Base64.encode(province.getBytes(), 0)).replaceAll("\r?\n", "");
            city = new String(Base64.encode(city.getBytes(), 0)).replaceAll("\r?\n", "");
            district = new String(Base64.encode(district.getBytes(), 0)).replaceAll("\r?\n", "");
            street = new String(Base64.encode(street.getBytes(), 0)).replaceAll("\r?\n", "");

            jsonObject.put("country", country);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("district", district);
            jsonObject.put("street", street);
            jsonObject.put("networkType", String.valueOf(loginParams.getNetworkType()));
            // version is the installed app's version name, whereas postGameLogin sends
            // loginParams.getVersion().
            jsonObject.put("version", PkgUtils.getAppVersionName(activity));

            String roleId = String.valueOf(loginParams.getRoleId()).equals("") ? "" : "" + loginParams.getRoleId();
            jsonObject.put("roleId", roleId);
            // token and key default to "" so the preference writes below never store null.
            String token = TextUtils.isEmpty(loginParams.getToken()) ? "" : loginParams.getToken();
            jsonObject.put("token", token);
            String key = TextUtils.isEmpty(loginParams.getKey()) ? "" : loginParams.getKey();
            jsonObject.put("key", key);


            String nick = TextUtils.isEmpty(loginParams.getNickname()) ? "" : loginParams.getNickname();
            // The nickname is cut to at most 30 encoded bytes before Base64, which bounds the
            // length of the encoded value.
            String tmpNick = truncateNickname(nick) == null ? "" : truncateNickname(nick);
            jsonObject.put("nickname", new String(Base64.encode(tmpNick.getBytes(), 0)).replaceAll("\r?\n", ""));
            Log.w(LOG_TAG, "doGameLoginDirectToJS: nick->" + nick);

            String account = "";
            if (!TextUtils.isEmpty(loginParams.getAccount())) {
                account = loginParams.getAccount();
            }
            String password = "";
            if (!TextUtils.isEmpty(loginParams.getPassword())) {
                password = loginParams.getPassword();
            }
            // Writes the same preferences as GameLoginCallback. Role id and key are kept only when
            // saveRoleInfo is true and are otherwise overwritten with "0"; account, password and
            // token are always stored.
            if (saveRoleInfo) {
                SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.roleid", roleId);
                SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.roldkey", key);
            } else {
                SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.roleid", "0");
                SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.roldkey", "0");
            }
            SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.acct", account);
            SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.pwd", password);
            SharedPrefsKeys.savePref(activity, "com.jalveren.gamesdk.token", token);

            // The profile fields use the same defaults as GameLoginCallback, so both paths hand
            // the listener the same set of keys.
            jsonObject.put("userId", !TextUtils.isEmpty(loginParams.getUserId()) ? loginParams.getUserId() : "");
            jsonObject.put("account", account);
            jsonObject.put("idCard", !TextUtils.isEmpty(loginParams.getIdCard()) ? loginParams.getIdCard() : "");
            jsonObject.put("mobile", !TextUtils.isEmpty(loginParams.getMobile()) ? String.valueOf(loginParams.getMobile()) : "");
            jsonObject.put("realName", !TextUtils.isEmpty(loginParams.getRealName()) ? loginParams.getRealName() : "");
            jsonObject.put("email", !TextUtils.isEmpty(loginParams.getEmail()) ? loginParams.getEmail() : "");
            jsonObject.put("gender", Integer.valueOf(loginParams.getGender() != 0 ? loginParams.getGender() : 0));
            jsonObject.put("sign", !TextUtils.isEmpty(loginParams.getSign()) ? loginParams.getSign() : "");

            if(!TextUtils.isEmpty(loginParams.getIcon())){
                Log.w(LOG_TAG, "用户头像为->" +loginParams.getIcon());
                jsonObject.put("icon",loginParams.getIcon());
            }else {
                Log.w(LOG_TAG, "用户头像为空,或微信还未更新");
                jsonObject.put("icon","");
            }
            if(loginParams.getIconStatus() != 0){
                jsonObject.put("iconStatus", Integer.valueOf(loginParams.getIconStatus()));
            }else {
                jsonObject.put("iconStatus", 0);
            }
            // Tags the result as coming from this local path; GameLoginCallback uses "puLogin".
            jsonObject.put("loginTag", "wxLogin");
            l.onResult(new ResultBase(0, jsonObject));//success
            // only the keys are logged, the object carries token and key
            Log.w(LOG_TAG, "登录成功 to-js:obj-> " + jsonObject.keySet());

            // This timestamp is what getLoginModeByWx compares against the configured auto-login
            // minutes. It is written only after l.onResult returns normally.
            SharedPrefsKeys.savePref(activity,"com.jalveren.gamesdk.pu_expires",System.currentTimeMillis()+"");
            Log.w(LOG_TAG, "onDestroy->timestamp: "+ System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
            l.onResult(new ResultBase(1, "json parse fail"));
            Log.w(LOG_TAG, "登录成功 to-js:obj-> " + e.toString());
        }
    }

    /**
     * Posts the account credentials and device data to the center login URL, and LoginCallback
     * receives the response. A null loginParams returns silently without calling l.
     */
    public void postCenterLogin(final Activity activity, final LoginParams loginParams, final FYSDK.ResultCallback l) {
        if (loginParams == null) {
            Log.w(LOG_TAG, "doCenterLogin: LoginParams null");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", loginParams.getAccount());
        map.put("password", loginParams.getPassword());
        map.put("type", String.valueOf(loginParams.getDeviceType()));
        map.put("sourceId", String.valueOf(loginParams.getSourceId()));
        map.put("gameId", loginParams.getGameId());
        map.put("serverId", loginParams.getServerId());
        map.put("mobileMode", loginParams.getMobileMode());
        map.put("IMEI", loginParams.getImei());
        map.put("locationX", String.valueOf(loginParams.getLocationX()));
        map.put("locationY", String.valueOf(loginParams.getLocationY()));
        map.put("country", loginParams.getCountry());
        map.put("province", loginParams.getProvince());
        map.put("city", loginParams.getCity());
        map.put("networkType", String.valueOf(loginParams.getNetworkType()));
        map.put("version", loginParams.getVersion());
        map.put("sdkVersion", loginParams.getSdkVersion());
        // mobileNo is always sent as "0"; the device mobile that fillDeviceInfo stores is not used
        // in this request.
        map.put("mobileNo", "0");
        map.put("mobileOperator", String.valueOf(loginParams.getMobileOperator()));
        map.put("msgCode", loginParams.getMsgCode());
        HttpUtil.post(FYSDK.getSdkConfig().getLoginUrl(), "login", map, new LoginCallback(this, l));
    }

    /**
     * Returns "" for null or empty input. Otherwise it first replaces each char in U+E000–U+EFFF,
     * and each surrogate pair in the two listed ranges, with the single char U+E000. It then keeps
     * leading chars while their running byte count in the default charset (UTF-8 on Android) stays
     * at 30 or less.
     */
    public String truncateNickname(String nickname) {
        if (nickname == null || "".equals(nickname)) {
            return "";
        }

        String pattern1 = "[\\ue000-\\uefff]|\\uD83C[\\uDF00-\\uDFFF]|\\uD83D[\\uDC00-\\uDE4F]";
        nickname = nickname.replaceAll(pattern1, "\ue000");
        StringBuilder limitNicknameBuffer = new StringBuilder();

        char[] charsOfNickname = nickname.toCharArray();
        int length = 0;

        // Each char is encoded on its own: ASCII takes 1 byte, and U+E000 and common CJK take 3.
        // Thirty ASCII letters all fit. With twelve CJK chars, the 11th would make 33 bytes, so
        // the loop stops and 10 chars are kept.
        for (char c : charsOfNickname) {
            String str = new String(new char[]{c});
            length += str.getBytes().length;
            // Stops at the first char that would pass 30 bytes, so a char that only partly fits is
            // dropped whole, and shorter chars after it are not tried.
            if (length > 30) {
                break;
            }
            limitNicknameBuffer.append(c);
        }

        return limitNicknameBuffer.toString();
    }

    private String toUnicodeEscape(char ch) {
        StringBuffer sb = new StringBuffer(1000);
        sb.setLength(0);
        sb.append("\\u");
        String s = Integer.toHexString(ch >>> 8);
        if (s.length() == 1) {
            sb.append("0");
        }
        sb.append(s);
        s = Integer.toHexString(ch & 0xFF);
        if (s.length() == 1) {
            sb.append("0");
        }
        sb.append(s);
        s = new String(sb);
        return s;
    }

}
