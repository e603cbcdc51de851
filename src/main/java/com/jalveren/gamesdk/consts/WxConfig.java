/*
 * Holds WeChat OAuth2 endpoint URLs and other fixed values, plus one lazily created shared
 * instance. That instance's public wx* fields carry the app id, secret, token and user values
 * between callers. The fields start as null, or as 0 for wxExpiresIn, until they are assigned.
 */
package com.jalveren.gamesdk.consts;

/**
 * 微信配置类
 *
 */
public class WxConfig {

	public static final String SCOPE_USER_INFO = "snsapi_userinfo";

	public static final String WX_LOGIN_TAG = "wx_login_for_PU";

	public static final String WX_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

	public static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

	public static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

	public static final String WX_AUTH_URL = "https://api.weixin.qq.com/sns/auth";

	public static final String WX_AVATAR_BASE_URL = "http://wx.qlogo.cn/";

	// 超时设置
	public static final int TIMEOUT = 600;

	public static final String CONFIG_PREFIX = "pu->3rdConfig";

	private static WxConfig instance;

	private WxConfig() {
	}

	/**
	 * The method is synchronized, so two threads calling it for the first time at once still get a
	 * single instance.
	 */
	public synchronized static WxConfig getInstance() {
		if (instance == null) {
			instance = new WxConfig();
		}
		return instance;
	}

	public int wxExpiresIn;
	public String wxAppId;
	public String wxSecret;
	public String wxAccessToken;
	public String wxOpenId;
	public String wxUnionId;
	public String wxNickname;
	public String wxCode;
	public String wxRefreshToken;
}
