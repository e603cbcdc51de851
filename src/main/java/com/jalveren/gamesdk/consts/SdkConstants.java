/*
 * Defines the string and int constants the SDK refers to by name: parameter keys, Android Activity
 * lifecycle callback names, game callback names, auth keys and, in the nested ApiMethods
 * interface, method-name strings. No member holds mutable state. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and a changed value reaches
 * those classes only after they are recompiled. Some constants share one value while some
 * similar-looking ones differ, so each key must be matched by its exact string. SDK_IMPL_CLASS
 * holds a fully qualified class name as a string.
 */
package com.jalveren.gamesdk.consts;

/**
 * 
 * SDK相关常量.
 *
 *
 */
public class SdkConstants {

    // 3rd SDK impl class
    public static final String SDK_IMPL_CLASS = "com.selletia.sdk.impl.JalverenSDKImpl";

    ////////////////////////////////////////////////////////////
    //////////////////////// SDK 接入开始 ////////////////////////
    ////////////////////////////////////////////////////////////
    /**
     * 服务
     */
    public static final String SERVICE = "service";

    /**
     * phoneu服务中心
     */
    public static final String JALVEREN_CENTER = "jalverenCenter";

    /**
     * 游戏服务中心
     */
    public static final String GAME_SERVICE = "gameService";


    /**
     * Because it is a constant expression, this String, like every other one here, can serve as a
     * switch case label.
     */
    public static final String TIME = "time";
    /**
     * 签名
     */
    public static final String SIGN = "sign";

    public static final String SIGN_TYPE = "signType";
    /**
     * 角色
     */
    public static final String ROLE_ID = "roleId";

    /**
     * Holds only the key name 'token'; the token fields in WxConfig hold actual token values.
     */
    public static final String TOKEN = "token";

    /**
     * 用户信息
     */
    public static final String USER_ID= "userId";

    public static final String CHANNEL_ID = "channelId";

    /**
     * key
     */
    public static final String KEY = "key";

    /**
     * imei
     */
    public static final String IMEI = "IMEI";

    /**
     * 注册类型
     */
    public static final String REG_TYPE = "regType";

    /**
     * 类型
     */
    public static final String TYPE = "type";

    /**
     * sourceId
     */
    public static final String SOURCE_ID = "sourceId";

    /**
     * 手机型号
     */
    public static final String MOBILE_MODE = "mobileMode";

    /**
     * 位置
     */
    public static final String LOCATION_Y = "locationY";

    /**
     * 位置
     */
    public static final String LOCATION_X = "locationX";

    /**
     * 国家
     */
    public static final String COUNTRY = "country";

    /**
     * 省
     */
    public static final String PROVINCE = "province";

    /**
     * 区
     */
    public static final String DISTRICT = "district";

    /**
     * 城市
     */
    public static final String CITY = "city";

    /**
     * 街道
     */
    public static final String STREET = "street";

    /**
     * 网络类型
     */
    public static final String NETWORK_TYPE = "networkType";

    /**
     * 版本
     */
    public static final String GAME_VERSION = "gameVersion";

    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 记录类型
     */
    public static final String RECORD_TYPE = "recordType";

    /**
     * The manifest uses its own separate key for the game id,
     * ManifestHolder.HOLDER_JALVEREN_GAMEID_KEY.
     */
    public static final String GAME_ID = "gameId";

    public static final String PASSWORD = "password";

    public static final String SERVER_ID = "serverId";

    /**
     * This is one of three distinct phone keys, with MOBILE ('mobile') and PHONE_NO ('phoneNo');
     * none of them is an alias of another.
     */
    public static final String MOBILE_NO = "mobileNo";

    /**
     * Differs from ID_NO ('idNo') in the auth section, so the two keys are not interchangeable.
     */
    public static final String ID_CARD = "idCard";

    public static final String MOBILE_OPERATOR = "mobileOperator";

    public static final String REAL_NAME = "realName";

    public static final String MOBILE = "mobile";

    public static final String EMAIL = "email";

    public static final String MSG_CODE = "msgCode";

    public static final String GENDER = "gender";

    public static final String ICON = "icon";

    /**
     * PASSWORD, OLD_PASS and NEW_PASS hold three different keys: 'password', 'oldPass' and
     * 'newPass'.
     */
    public static final String OLD_PASS = "oldPass";

    public static final String ICON_STATUS = "iconStatus";

    public static final String NEW_PASS = "newPass";

    public static final String CODE_TYPE = "codeType";

    public static final String PACKAGE_NAME = "packageName";

    public static final String CHANNEL_ACCOUNT = "channelAccount";

    /**
     * The value is abbreviated to 'locPermission', so a lookup that spells the word out in full
     * would not match.
     */
    public static final String LOC_PERMISSION = "locPermission";

    /**
     * 注册ID
     */
    public static final String REG_ID = "regId";

    /**
     * imei
     */
    public static final String IMEI_LOWER = "imei";
    /**
     * The value is the shortened 'payChnl', not 'payChannel'; string keys compare exactly.
     */
    public static final String PAY_CHANNEL = "payChnl";
    /**
     * Named like the versionName and versionCode fields of Android's PackageInfo.
     */
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";

    /**
     * All lowercase, unlike most keys here, so a lookup with 'headImgUrl' would miss it.
     */
    public static final String HEAD_IMG_URL = "headimgurl";

    /**
     * Lower camelCase counterparts of ManifestHolder's JALVEREN_IS_3RD_* keys, one each for
     * login-auto, exit, login, pay and logout.
     */
    public static final String IS_3RD_LOGIN_AUTO = "is3rdLoginAuto";
    public static final String IS_3RD_EXIT = "is3rdExit";
    public static final String IS_3RD_LOGIN = "is3rdLogin";
    public static final String IS_3RD_PAY = "is3rdPay";
    public static final String IS_3RD_LOGOUT = "is3rdLogout";

    public static final String WX_CFG = "wxCfg";
    /**
     * Has the same value as SOURCE_ID, so either constant reads the same key, but they are still
     * two fields that change independently.
     */
    public static final String SOURCE_ID_ALT = "sourceId";

    public static final String LOGIN_DATA = "loginData";
    public static final String LOGIN_TAG = "loginTag";

    /**
     * The key is lowercase 'unionid', unlike the camelCase wxUnionId field in WxConfig, which
     * holds a value rather than a key.
     */
    public static final String UNION_ID = "unionid";
    /**
     * Differs from ApiMethods.GET_LOGIN_MODE ('getLoginMode'), which carries a 'get' prefix.
     */
    public static final String LOGIN_MODE = "loginMode";
    public static final String NICKNAME = "nickname";

    public static final String ITEM_PRICE = "itemPrice";
    /**
     * Same string as ROLE_ID; the two fields are independent copies of one key.
     */
    public static final String ROLE_ID_ALT = "roleId";
    /**
     * 'sex' and GENDER's 'gender' are different keys, not aliases.
     */
    public static final String SEX = "sex";
    public static final String ITEM_NAME = "itemName";
    public static final String ITEM_TYPE = "itemType";
    public static final String NOTIFY_URL = "notifyUrl";
    public static final String ORDER_NO = "orderNo";


    public static final String POINT = "point";
    public static final String TEST = "test";
    public static final String TEXT_CONTENT = "textContent";
    /**
     * The value is lowercase 'roomid', not 'roomId', and keys compare case-sensitively.
     */
    public static final String ROOM_ID = "roomid";
    ////////////////////////////////////////////////////////////
    //////////////////////// SDK 接入完成 ////////////////////////
    ////////////////////////////////////////////////////////////

    public static final int MODE_TWO=2;
    /**
     * MODE_TWO and MODE_THREE are named ints equal to 2 and 3, and callers inline them just as
     * they do the strings.
     */
    public static final int MODE_THREE=3;


    ////////////////////////////////////////////////////////////
    //////////////////// GAME Callback名称 开始 //////////////////
    ////////////////////////////////////////////////////////////
    public static final String ON_DESTROY = "onDestroy";

    /**
     * From ON_DESTROY to ON_NEW_INTENT, each value is spelled exactly like the matching
     * android.app.Activity callback method.
     */
    public static final String ON_CREATE = "onCreate";

    public static final String ON_RESUME = "onResume";

    public static final String ON_PAUSE = "onPause";

    public static final String ON_RESTART = "onRestart";

    public static final String ON_START = "onStart";

    public static final String ON_STOP = "onStop";

    public static final String ON_ACTIVITY_RESULT = "onActivityResult";

    /**
     * Activity receives onAttachedToWindow through the Window.Callback interface rather than
     * through its lifecycle proper.
     */
    public static final String ON_ATTACHED_TO_WINDOW = "onAttachedToWindow";

    public static final String ON_NEW_INTENT = "onNewIntent";

    /**
     * 进入游戏大厅后调用
     */
    public static final String DO_AFTER_ENTER_GAME_LOBBY = "doAfterEnterGameLobby";

    /**
     * 登录成功后调用
     */
    public static final String ON_LOGIN_SUCCESS = "onLoginSuccess";

    /**
     * 登出
     */
    public static final String LOGOUT = "logout";

    /**
     * 支付
     */
    public static final String PAY = "pay";

    /**
     * 初始化支付
     */
    public static final String INIT_PAY = "initPay";

    /**
     * 退出
     */
    public static final String EXIT = "exit";

    ////////////////////////////////////////////////////////////
    //////////////////// GAME Callback名称 结束 //////////////////
    ////////////////////////////////////////////////////////////



    //////////////////// Auth 相关请求参数键值 start ////////////////////////////////////////////////////////////
    /**
     * 请求code
     */
    public static final String REQUEST_CODE = "requestCode";

    /**
     * 结果code
     */
    public static final String RESULT_CODE = "resultCode";

    /**
     * 校验和
     */
    public static final String CHECKSUM = "checksum";

    /**
     * 游戏
     */
    public static final String GAME = "game";

    /**
     * 名称
     */
    public static final String NAME = "name";

    /**
     * 结果Code
     */
    public static final String RESULT_CODE_ALT = "resultCode";

    public static final String ID_NO = "idNo";

    public static final String PHONE_NO = "phoneNo";

    /**
     * 登录
     */
    public static final String LOGIN = "login";

    /**
     * 'account' is distinct from CHANNEL_ACCOUNT ('channelAccount') and from
     * ApiMethods.ACCOUNT_BIND ('accountBind').
     */
    public static final String ACCOUNT = "account";
    //////////////////// Auth 相关请求参数键值 end  ////////////////////////////////////////////////////////////

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "sdkVersion";

    /**
     * 版本
     */
    public static final String VERSION = "version";

    /**
     * 初始化SDK
     */
    public static final String INIT_SDK = "initSDK";
    /**
     * Fields of an interface are implicitly public, static and final, so STATE_READY behaves like
     * the class constants above.
     */
    public interface StateFlags {

        /**
         * api 准备就绪
         */
        public static final int STATE_READY = 1;

    }

    /**
     * Because this is an interface, its fields are implicitly public static final and are reached
     * as SdkConstants.ApiMethods.NAME.
     */
    public interface ApiMethods {

        /**
         * From DISPLAY_GAME_UI to IS_SDK_INITED, none of the method names repeats a value found
         * elsewhere in this file.
         */
        public static final String DISPLAY_GAME_UI = "displayGameUi";

        public static final String BASE_CONFIG = "baseConfig";

        /**
         * The value 'sdkInit' differs from the outer INIT_SDK value 'initSDK', so the two are not
         * interchangeable.
         */
        public static final String SDK_INIT = "sdkInit";

        public static final String GET_APP_INFO = "getAppInfo";

        public static final String IS_SDK_INITED = "isSdkInited";

        /** 登录接口 */
        public static final String LOGIN_API = "login";

        /** 登出接口 */
        public static final String LOGOUT_API = "logout";

        /** 游戏退出接口 */
        public static final String EXIT_API = "exit";

        /** 分享接口 */
        public static final String SHARE = "share";

        /** 支付接口 */
        public static final String PAY_API = "pay";

        public static final String PHOTO = "photo";

        public static final String COPY = "copy";

        public static final String OPEN_SYS_CONFIG = "openSysConfig";

        /**
         * Written in snake case as 'get_location', unlike the camelCase names around it, so
         * matching must use this exact spelling.
         */
        public static final String GET_LOCATION = "get_location";

        public static final String PASTE = "paste";

        public static final String OPEN_TABLE = "openTable";

        public static final String RECORD = "record";

        public static final String CACHE_MANAGER = "cacheManager";

        public static final String INSTALL = "install";

        public static final String IS_THIRD_CLIENT_INSTALLED = "isThirdClientInstalled";

        public static final String CHANGE_COUNT = "changeCount";

        public static final String GET_BATTERY = "getBattery";

        public static final String GET_SIGNAL = "getSignal";

        /** 请求用户是否存在接口 */
        public static final String ACCOUNT_CHECK_API = "accountCheck";

        /** accountBind */
        public static final String ACCOUNT_BIND = "accountBind";

        /** 设置用户手机号 */
        public static final String USER_MOBILE_SET_API = "userMobileSet";

        /** userNicknameSet */
        public static final String USER_NICKNAME_SET_API = "userNicknameSet";

        /** userPasswordSet */
        public static final String USER_PASSWORD_SET_API = "userPasswordSet";

        /** 获取登录筛选 */
        public static final String GET_LOGIN_MODE = "getLoginMode";

        /**
         * Also in snake case, as 'upload_user_info'.
         */
        public static final String UPLOAD_USER_INFO = "upload_user_info";

        /** bindAcctNew */
        public static final String BIND_ACCT_NEW = "bindAcctNew";

        /** bindMobileNoNew */
        public static final String BIND_MOBILE_NO_NEW = "bindMobileNoNew";

        /** 设置异常配置 */
        public static final String SET_EXCEPTION_CONFIG = "setExceptionConfig";

        /** 获取缓存中的用户信息 */
        public static final String GET_CACHE_USER = "getCacheUser";

        /** 设置缓存中的用户信息 */
        public static final String SET_CACHE_USER = "setCacheUser";

        /** 获取该设备的最大屏幕比例 */
        public static final String GET_MAX_ASPECT = "getMaxAspect";

        /** 获取屏幕顶部高度 */
        public static final String SCREEN_TOP_HEIGHT = "screenTopHeight";

        /** 网络变化 */
        public static final String NET_CHANGE = "netChange";
        public static final String SCREEN_TOP_POSITION = "screenTopPostion";
        /**
         * Starts with a capital letter, as ENTER_BACKGROUND_TAG's 'EnterBackGroundTag' does,
         * unlike the other method names.
         */
        public static final String ENTER_ACTIVE_TAG = "EnterActiveTag";
        /**
         * Same string as the last path segment of AuthUrls.NCIIC_CHECK_URL.
         */
        public static final String NCIIC_CHECK = "nciicCheck";

        public static final String ENTER_BACKGROUND_TAG = "EnterBackGroundTag";
        /**
         * A separate name from SMS_SEND_API ('smsSend') and SMS_CODE_CHECK ('smsCodeCheck').
         */
        public static final String SMS_MSG_NEW_ALI = "smsMsgNewAli";

        public static final String SMS_CODE_CHECK = "smsCodeCheck";

        /**
         * Same value as ApiNames.USER_FIND_PASSWORD, including the capital W in 'PassWord'.
         */
        public static final String USER_FIND_PASSWORD_API = "userFindPassWord";

        /**
         * 'idCardSet' is distinct from ApiNames.USER_ID_CARD_CHECK ('userIdCardCheck').
         */
        public static final String ID_CARD_SET = "idCardSet";

        /** 短信发送API */
        public static final String SMS_SEND_API = "smsSend";

    }
}
