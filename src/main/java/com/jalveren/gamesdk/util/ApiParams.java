/*
 * Holds the service names sent with each API call and, per request kind, the ordered parameter
 * names that feed its checksum, and signs a parameter map. buildSignedParams writes sign, time and
 * service into the caller's own map and returns that same map. It then joins the values named in
 * paramNames, the sign and the YM string, and stores the MD5 of that text as checksum. Client and
 * server only agree when both use the same names in the same order.
 */
package com.jalveren.gamesdk.util;

import java.util.Map;

/**
 *  存储Api串的请求参数
 */
public class ApiParams {

    /**
     * api串类型
     */
    public static final String RANK_SERVICE = "rank";
    /**
     * Each of these constants is what buildSignedParams puts in the service field, and it is also
     * hashed with the timestamp to make the sign field.
     */
    public static final String CHECK_ACCOUNT_SERVICE = "checkaccount";
    public static final String DIAMOND_TO_BEAN_SERVICE = "diamond2Bean";
    public static final String CHECK_PWD_SERVICE = "checkpwd";
    public static final String MODIFY_PWD_SERVICE = "modifypwd";
    public static final String BIND_USERNAME_SERVICE = "bindusername";
    public static final String NOTICE_SERVICE = "notice";
    public static final String LOGIN_SERVICE = "login";
    public static final String EXCHANGE_SERVICE = "exchange";
    public static final String USER_ORDER_SERVICE = "userOder";
    public static final String HISTORY_ORDER_SERVICE = "historyOrder";
    public static final String GAME_LIST_SERVICE = "gameList";
    public static final String GET_REPORT_SERVICE = "getReport";
    public static final String CONF_SERVICE = "conf";
    public static final String GET_TRADE_SERVICE = "getTrade";
    public static final String CHAT_USER_INFO_SERVICE = "chatUserInfo";
    public static final String CHAT_ROOM_SERVICE = "chatRoom";
    public static final String GET_MI_USER_SERVICE = "getMiUser";
    public static final String GET_MEIZU_USER_SERVICE = "getMeizuUser";
    public static final String GET_UC_USER_SERVICE = "getUcUser";
    public static final String GET_7K_USER_SERVICE = "get7kUser";
    public static final String GET_HUAWEI_USER_SERVICE = "getHuaweiUser";
    public static final String SHOP_SERVICE = "shop";
    public static final String REPORT_SERVICE = "report";

    //各api串请求参数
    public static final String[] TYPE_PARAMS = {"type"};
    /**
     * Order inside each array matters: buildSignedParams appends the named values in exactly this
     * order, so reordering or renaming an entry changes the checksum.
     */
    public static final String[] USER_NAME_PARAMS = {"uid", "username", "token"};
    public static final String[] DIAMOND_BEAN_PARAMS = {"userId", "diamond", "bean", "token"};
    public static final String[] PASSWORD_PARAMS = {"uid", "password", "token"};
    public static final String[] MODIFY_PWD_PARAMS = {"uid", "oldpass", "imei", "newpass", "token"};
    public static final String[] BIND_USERNAME_PARAMS = {"uid", "username", "imei", "password", "token"};
    public static final String[] LOGIN_PARAMS = {"uid", "account", "password", "imei"};
    public static final String[] EXCHANGE_PARAMS = {"userId", "goodsId", "goodsType", "imei", "phoneNo", "postCode", "address", "name", "token"};
    public static final String[] GAME_LIST_PARAMS = {"type", "gameId", "source", "version"};
    public static final String[] USER_ID_PARAMS = {"userId"};
    /**
     * An empty array adds no values, so the checksum is MD5 of sign followed by YM alone.
     */
    public static final String[] EMPTY_PARAMS_A = {};
    public static final String[] UC_SOURCE_PARAMS = {"ucSource", "version"};
    public static final String[] EMPTY_PARAMS_B = {};
    public static final String[] REPORT_PARAMS = {"objUserid", "myUserid", "reportCode"};
    public static final String[] CHANNEL_PARAMS = {"channel", "gameType"};
    public static final String[] RANDOM_PARAMS = {"type", "userid", "source", "version", "random", "model"};
    public static final String[] PAY_PARAMS = {"userid", "payUserid", "paySource", "gameid", "serverid", "goodsId", "goodsCount"};
    public static final String[] CHAT_USER_PARAMS = {"userId"};
    public static final String[] EMPTY_PARAMS_C = {};
    public static final String[] UC_LOGIN_PARAMS = {"ucusername", "sessionId"};


    /**
     * params must be non-null and mutable, because it is written to and returned rather than
     * copied. Any existing sign, time, service or checksum entry is overwritten.
     */
    public static Map<String, String> buildSignedParams(String service, String[] paramNames, Map<String, String> params, String YM) {

        long time = System.currentTimeMillis();
        // For example, service "login" with time 123 hashes "login123". Because the time changes
        // with every call, the same service gets a new sign each time.
        String sign = Md5Util.md5(service + time);

        params.put("sign", sign);
        params.put("time", time + "");
        params.put("service", service);

        StringBuilder cs = new StringBuilder();

        for (String paramName : paramNames) {

            // A name missing from params makes get return null, and StringBuilder appends the text
            // "null", so the checksum still computes.
            cs.append(params.get(paramName));
        }
        // The sign and then YM go after the parameter values. Changing this order changes every
        // checksum.
        cs.append(sign);
        cs.append(YM);

        String md5 = Md5Util.md5(cs.toString());
        md5 = md5.toUpperCase();
        String checksum = md5.toUpperCase();
        params.put("checksum", checksum);
        return params;
    }

}
