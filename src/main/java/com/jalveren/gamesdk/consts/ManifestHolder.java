package com.jalveren.gamesdk.consts;

import com.jalveren.gamesdk.proguard.NotProguard;

/**
 *
 * 提供AndroidManifest.xml配置项键值
 *
 */
public class ManifestHolder implements NotProguard {

	/**
	 * 游戏ID holder key
	 */
	public static final String HOLDER_JALVEREN_GAMEID_KEY = "JALVEREN_GAMEID_KEY";

	/**
	 * sourceId holder key
	 */
	public static final String HOLDER_JALVEREN_SOURCE_ID_KEY = "JALVEREN_SOURCE_ID_KEY"; // sourceId

	/**
	 * 渠道来源holder key
	 */
	public static final String HOLDER_JALVEREN_CHANNEL_SRC_KEY = "JALVEREN_CHANNEL_SRC_KEY"; // 渠道次级分类

	/**
	 * 游戏支付类型 holder key
	 */
	public static final String HOLDER_JALVEREN_PAY_SRC_KEY = "JALVEREN_PAY_SRC_KEY"; // 支付分类

	/**
	 * 网络类型 holder key
	 */
	public static final String HOLDER_JALVEREN_NET_TYPE_KEY = "JALVEREN_NET_TYPE_KEY";
	/**
	 * 是否自己维护登录逻辑 holder key
	 */
	public static final String HOLDER_JALVEREN_IS_3RD_LOGIN_KEY = "JALVEREN_IS_3RD_LOGIN_KEY";

	/**
	 * 是否自己维护自动登录逻辑 holder key
	 */
	public static final String HOLDER_JALVEREN_IS_3RD_LOGIN_AUTO_KEY = "JALVEREN_IS_3RD_LOGIN_AUTO_KEY";
	/**
	 * 是否自己维护游戏登出逻辑 holder key
	 */
	public static final String HOLDER_JALVEREN_IS_3RD_LOGOUT_KEY = "JALVEREN_IS_3RD_LOGOUT_KEY";
	/**
	 * 是否自己维护支付逻辑 holder key
	 */
	public static final String HOLDER_JALVEREN_IS_3RD_PAY_KEY = "JALVEREN_IS_3RD_PAY_KEY";
	/**
	 * 是否自己维护退出逻辑 holder key
	 */
	public static final String HOLDER_JALVEREN_IS_3RD_EXIT_KEY = "JALVEREN_IS_3RD_EXIT_KEY";
	
	/**
	 * 是否有首页背景图 holder key
	 */
	public static final String HOLDER_JALVEREN_HAS_HOMEBKG_KEY = "JALVEREN_HAS_HOMEBKG_KEY";

	/**
	 * 设备最大比例 holder key
	 */
	public static final String HOLDER_MAX_ASPECT = "android.max_aspect";
}
