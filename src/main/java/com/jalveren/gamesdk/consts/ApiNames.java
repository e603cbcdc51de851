/*
 * Defines the string names of server API calls, such as login and smsSend. Several values repeat
 * strings in SdkConstants.ApiMethods, for example accountCheck, smsSend and userFindPassWord.
 * Those are separate fields, so changing one leaves the other as it was.
 */
package com.jalveren.gamesdk.consts;

public class ApiNames {

	/**
	 * Like every field here, this is a compile-time constant, so javac copies its value into each
	 * class that uses it.
	 */
	public static final String GAME_CONF_GET_U3D = "gameConfGetU3D";

	/**
	 * The value 'gameLogin' is a different API name from LOGIN ('login') below.
	 */
	public static final String GAME_LOGIN = "gameLogin";

	public static final String ACCOUNT_CHECK = "accountCheck";

	/**
	 * 登陆
	 */
	public static final String LOGIN = "login";

	/**
	 * 注册
	 */
	public static final String REGISTER = "register";

	/**
	 * 检查身份证
	 */
	public static final String USER_ID_CARD_CHECK = "userIdCardCheck";

	/**
	 * 设置手机号
	 */
	public static final String USER_MOBILE_SET = "userMobileSet";
	
	
	/**
	 * 设置手机号  new
	 */
	public static final String USER_MOBILE_SET_NEW = "userMobileSetNew";

	/**
	 * 设置昵称
	 */
	public static final String USER_NICKNAME_SET = "userNicknameSet";

	/**
	 * 设置玩家账号
	 */
	public static final String ACCOUNT_BIND_NEW = "accountBindNew";
	
	/**
	 * 设置密码
	 */
	public static final String USER_PASSWORD_SET = "userPasswordSet";

	/**
	 * 发送短信验证码
	 */
	public static final String SMS_SEND = "smsSend";
	
	/*
	 * 获取手机相关信息
	 */
	public static final String GAME_PHONE_MODEL = "gamePhoneModel";
	
	/*
	 * 信息收集
	 */
	public static final String INFO_COLLECT = "infoCollect";
	
	/**
	 * 忘记密码
	 */
	public static final String USER_FIND_PASSWORD = "userFindPassWord";
	
	/**
	 * 获取ip信息
	 */
	public static final String GAME_ROLE_IP_INFO_GET = "gameRoleIpInfoGet";
	
	/**
	 * 更新角色ip信息
	 */
	public static final String GAME_ROLE_IP_INFO_UPDATE = "gameRoleIpInfoUpdate";
	
	/**
	 * bug收集
	 */
	public static final String GAME_CLIENT_ERROR_LOG = "gameClientErrorLog";
}
