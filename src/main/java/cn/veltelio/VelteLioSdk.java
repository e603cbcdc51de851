package cn.veltelio;

import android.os.Handler;

import cn.veltelio.common.util.CommonUtils;

/**
 * sdk 初始化入口。
 */
public final class VelteLioSdk {

    // 初始化的标识，只发生一次
    public static volatile boolean firstLaunch = true;

    /**
     * 初始化，只在第一次调用时执行。
     *
     * @param config sdk 初始化参数。
     */
    public static synchronized void init(MWConfig config) {
        if (firstLaunch) {
            new Handler().post(new InitTask());
            firstLaunch = false;
        }
    }

    /**
     * 获取当前 sdk 的版本号
     */
    public static String getVersion() {
        return "4.1";
    }

    /**
     * @param url 为 null 时按空串处理。
     */
    public static String buildUrl(String url) {
        if (url == null) url = "";
        // A null url is treated as an empty builder before the user agent is appended.
        return CommonUtils.buildUserAgent(new StringBuilder(url));
    }

    /**
     * @param url    为 null 时按空串处理。
     * @param params 附加参数。
     */
    public static String buildUrlWithParam(String url, String params) {
        if (url == null) url = "";
        return CommonUtils.buildUserAgent(new StringBuilder(url), params);
    }

}
