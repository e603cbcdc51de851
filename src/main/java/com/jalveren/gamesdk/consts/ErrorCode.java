package com.jalveren.gamesdk.consts;

/**
 * 
 * 错误码定义.
 *
 *
 */
public final class ErrorCode {

 	/** 操作成功 */
    public static final int SUCCESS = 0;

    /** 操作失败 */
    public static final int FAILURE = 1;

    /** 参数为空 */
    public static final int ERR_CODE_101 = -101;

    /** 参数错误 */
    public static final int ERR_CODE_100 = -100;

    /** 签名错误 */
    public static final int ERR_CODE_200 = -200;

    /** 接口过期 */
    public static final int ERR_CODE_201 = -201;

    /** Json 解析错误 */
    public static final int ERR_CODE_300 = -300;

    /** 非法请求 */
    public static final int ERR_CODE_400 = -400;

    /** 没有绑定手机 */
    public static final int ERR_CODE_501 = -501;

    /** 30分钟校验未通过 */
    public static final int ERR_CODE_500 = -500;

    /** 缺少微信配置信息 */
    public static final int ERR_CODE_502 = -502;

}
