/*
 * Serves as the SDK's public entry point: a lazily created singleton whose methods mostly pass the
 * caller's activity, parameters and callback straight to a controller singleton, which reports
 * back through ResultCallback. Shared state lives in static fields (SdkConfig, DeviceInfo,
 * LoginParams), each created on first access by a synchronized getter so that all callers share
 * one object. init returns early once the config reports it is initialized. login sends modes 5
 * and 6 to one controller method and every other mode to the game login path.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.util.Log;

import com.jalveren.gamesdk.controller.ActController;
import com.jalveren.gamesdk.controller.ExitController;
import com.jalveren.gamesdk.controller.InitController;
import com.jalveren.gamesdk.controller.LocationController;
import com.jalveren.gamesdk.controller.GameLoginController;
import com.jalveren.gamesdk.controller.LogoutController;
import com.jalveren.gamesdk.controller.PhotoController;
import com.jalveren.gamesdk.model.AccountBindParams;
import com.jalveren.gamesdk.model.BaseConfigParams;
import com.jalveren.gamesdk.model.DeviceInfo;
import com.jalveren.gamesdk.model.IdCardInfo;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.MobileInfo;
import com.jalveren.gamesdk.model.NciicParams;
import com.jalveren.gamesdk.model.PasswordInfo;
import com.jalveren.gamesdk.model.PhotoParams;
import com.jalveren.gamesdk.model.RecordParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.SdkConfig;
import com.jalveren.gamesdk.model.SmsParams;
import com.jalveren.gamesdk.proguard.NotProguard;

/**
 * SDK对外接口定义类
 */
public final class FYSDK implements NotProguard{

    private static String openId = "";
    private static long expires_in_pu = 0L;
    //TAG
    private static final String TAG = "pu->game_sdk";
    //单例
    private static FYSDK instance = null;
    /**
     * Created by getSdkConfig; init checks its initialized flag, and BaseConfigCallback writes
     * baseCenter into it.
     */
    private static SdkConfig sdkConfig = null;
    //设备信息类
    private static DeviceInfo deviceInfo = null;
    //登录参数
    private static LoginParams loginParams = null;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private FYSDK(){

    }

    /**
     * Synchronized on the class, so concurrent first calls still create just one instance.
     */
    public static synchronized FYSDK getInstance(){
        if (instance == null) {
            instance = new FYSDK();
        }
        return instance;
    }

    public static synchronized SdkConfig getSdkConfig(){
        if (sdkConfig == null) {
            sdkConfig = new SdkConfig();
        }
        return sdkConfig;
    }

    /**
     * Note that locate reads the deviceInfo field directly rather than calling this getter.
     */
    public static synchronized DeviceInfo getDeviceInfo(){
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    /**
     * Shared login parameters; the game's login call fills them and hands them to login().
     */
    public static synchronized LoginParams getLoginParams(){
        if (loginParams == null) {
            loginParams = new LoginParams();
        }
        return loginParams;
    }

    /**
     * 初始化，已初始化时直接返回
     * @param activity 上下文
     * @param baseConfig 基本配置
     */
    public void init(Activity activity, String baseConfig, ResultCallback callback) {
        // A repeated init returns without invoking its callback, so a caller waiting on it gets no
        // result.
        if(getSdkConfig().isInited()){
            return;
        }
        InitController.getInstance().initSdkConfig(activity, baseConfig, callback);
    }

    /**
     * 登录接口
     */
    public void login(Activity activity, LoginParams loginParams, ResultCallback callback){

        // A null loginParams argument throws here.
        String loginMode = loginParams.getLoginMode();
        // The mode is logged before routing, so the branch taken can be traced from the log.
        Log.w(TAG, "login: loginMode->" + loginMode);

        // Calling equals on the constant keeps a null mode from throwing; a null mode takes the
        // else branch.
        if (LoginMode.MODE_6.equals(loginMode) || LoginMode.MODE_5.equals(loginMode)) {
            Log.w(TAG, "login: 微信登录");
            GameLoginController.getInstance().logLoginMode(activity, loginParams, callback);
        }else{
            Log.w(TAG, "login: 游戏登录／中心登录");
            GameLoginController.getInstance().loginByGame(activity, loginParams, callback);
        }
    }

    // 注销接口
    public void logout(Activity activity, String params, ResultCallback callback){
        LogoutController.getInstance().logout(activity, params, callback);
    }

    // 退出接口
    public void exit(Activity activity, String params, ResultCallback callback){
        ExitController.getInstance().exit(activity, params, callback);
    }

    /**
     * 获取登录方式
     * 6,5 --> 微信登录
     * @param activity
     * @param loginParams
     * @param param
     * @return
     */
    public String getLoginMode(Activity activity, LoginParams loginParams, String param){
        // Modes "5" and "6" are the values that login routes to the WeChat branch.
        return GameLoginController.getInstance().getLoginMode(activity, loginParams, param);
    }

    //游戏配置
    public void baseConfig(Activity activity, BaseConfigParams baseConfigParams, ResultCallback resultCallback) {
        // Results arrive only through resultCallback; nothing is returned directly.
        ActController.getInstance().requestGameConfig(activity, baseConfigParams, resultCallback);
    }

    //获取设备刘海高度
    public void getPhoneNotchHeight(Activity activity, BaseConfigParams baseConfigParams, FYSDK.ResultCallback resultCallback) {
        // Takes the same parameter type as baseConfig but asks the controller for the phone-model
        // request.
        ActController.getInstance().requestPhoneModel(activity, baseConfigParams, resultCallback);
    }

    //账号校验
    public void accountCheck(Activity activity, String account, FYSDK.ResultCallback resultCallback){
        ActController.getInstance().checkAccount(activity, account, resultCallback);
    }

    //账号注册绑定
    public void accountBind(Activity activity, AccountBindParams accountBindParams, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().register(activity, accountBindParams, resultCallback);
    }

    //实名认证
    public void idCardSet(Activity activity, IdCardInfo idCardInfo, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().checkIdCard(activity, idCardInfo, resultCallback);
    }

    //手机号绑定
    public void mobileSet(Activity activity, MobileInfo mobileInfo, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().setMobile(activity, mobileInfo, resultCallback);
    }

    //昵称设置
    public void nicknameSet(Activity activity, AccountBindParams accountBindParams, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().setNickname(activity, accountBindParams, resultCallback);
    }

    //密码设置
    public void pwdSet(Activity activity, PasswordInfo passwordInfo, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().setPassword(activity, passwordInfo, resultCallback);
    }

    //发送验证码
    public void smsSend(Activity activity, MobileInfo mobileInfo, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().sendSmsCode(activity, mobileInfo, resultCallback);
    }

    //找回密码
    public void findPwd(Activity activity, MobileInfo mobileInfo, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().findPassword(activity, mobileInfo, resultCallback);
    }

    //调用系统相机拍照接口
    public void photo(Activity activity, PhotoParams photoParams,FYSDK.ResultCallback resultCallback) {
        PhotoController.getInstance().handlePhotoRequest(activity, photoParams, resultCallback);
    }

    //录音接口（空实现）
    public void record(Activity activity, RecordParams recordParams,FYSDK.ResultCallback resultCallback, int updateNativeRecord) {
    }

    //调用定位接口
    public String locate(Activity activity) {
        // Passes the static deviceInfo field, which is still null unless getDeviceInfo has already
        // been called.
        return LocationController.getInstance().locate(activity, deviceInfo);
    }

    //NCIIC实名认证
    public void nciicCheck(Activity activity, NciicParams nciicParams,FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().checkIdentity(activity, nciicParams, resultCallback);
    }

    //新版阿里短信
    public void smsMsgNewAli(Activity activity, SmsParams smsParams, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().sendSmsMsgAli(activity, smsParams, resultCallback);
    }

    //检验短信验证码
    public void smsCodeCheck(Activity activity, SmsParams smsParams, FYSDK.ResultCallback resultCallback) {
        ActController.getInstance().checkSmsCode(activity,smsParams, resultCallback);
    }

    /**
     * 登录方式定义
     */
    public interface LoginMode {
        /**
         * Only MODE_5 and MODE_6 change routing in login; the other values go to the game login
         * path unchanged.
         */
        public String MODE_3 = "3";
        public String MODE_12 = "12";
        public String MODE_6 = "6";             //微信登录
        public String MODE_5 = "5";             //微信登录
        public String MODE_4 = "4";
        public String MODE_13 = "13";
        public String MODE_11 = "11";
    }

    /**
     * 提供给外部的业务回调
     */
    public interface ResultCallback {

        //业务结果回调
        void onResult(ResultBase response);
    }
}
