/*
 * Connects the Unity game to native SDK features and sends outcomes back to the game as JSON
 * strings. Each entry point does one of three things. It returns a string directly, or parses a
 * JSON parameter into a params model and hands it to FYSDK or a controller with a callback, or
 * calls a method of the same name on an implementation class loaded by reflection. Replies are
 * built by buildResult or buildResultJson and delivered through callUnity. Static state persists
 * across calls: the cached params objects, channel_id (filled by getAppInfo and read by
 * accountBind) and the is3rd flags that choose between the FYSDK and reflected routes.
 */
package com.jalveren.gamesdk.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almefen.bridge.VoiceBridge;
import com.almefen.bridge.VoiceParams;
import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.gamesdk.controller.ApkInstallController;
import com.jalveren.gamesdk.controller.CacheController;
import com.jalveren.gamesdk.controller.FYJniCacheCtrl;
import com.jalveren.gamesdk.model.AccountBindParams;
import com.jalveren.gamesdk.model.BaseConfigParams;
import com.jalveren.gamesdk.model.DeviceInfo;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.MobileInfo;
import com.jalveren.gamesdk.model.NciicParams;
import com.jalveren.gamesdk.model.PasswordInfo;
import com.jalveren.gamesdk.model.PhotoParams;
import com.jalveren.gamesdk.model.ReflectParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.ResultBaseJson;
import com.jalveren.gamesdk.model.SmsParams;
import com.jalveren.gamesdk.proguard.NotProguard;
import com.jalveren.gamesdk.util.DeviceUtil;
import com.jalveren.gamesdk.util.ExceptionReporter;
import com.jalveren.gamesdk.util.JsonUtil;
import com.jalveren.gamesdk.util.PkgUtils;
import com.jalveren.gamesdk.util.PreferenceUtils;
import com.torviria.NotchUtil;
import com.unity3d.player.UnityPlayer;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Method;

/**
 * Every member is static, so all callers share the fields below and no instance is ever needed.
 */
public class FYJavaUnityBridge implements NotProguard {

    protected static final String TAG = "pu->fyjsb";
    /**
     * Message code posted by displayGameUi; what it triggers depends on the Handler the caller
     * passes in.
     */
    public static final int MSG_DISPLAY_GAME_UI = 1;
    /**
     * Fetched from FYSDK.getLoginParams on the first login of type 3 or 4 and reused afterwards,
     * with its game-login JSON overwritten on every such login.
     */
    private static LoginParams loginParams;
    /**
     * Created on the first record call and reused; each call overwrites its record data and record
     * type.
     */
    private static VoiceParams gvVoiceParams;
    /**
     * One shared instance used by login, logout, exit, pay and share. Each sets the method name
     * before reflecting. logout and exit do not set the param, so they pass whatever param the
     * last login, pay or share stored.
     */
    private static ReflectParams refletParams;
    /**
     * Fully qualified name that every reflect method loads; each call creates a fresh instance
     * through the no-argument constructor.
     */
    private static final String className = "com.selletia.sdk.impl.JalverenSDKImpl";

    /**
     * Read from manifest metadata only by getAppInfo; accountBind copies it, so it is null until
     * getAppInfo has run at least once.
     */
    private static String channel_id;
    /**
     * None of these flags is assigned in this class. Only is3rdLogout and is3rdExit change routing
     * here, and all five are reported by getAppInfo.
     */
    public static boolean is3rdLogin = false;
    public static boolean is3rdExit = false;
    public static boolean is3rdPay = false;
    public static boolean is3rdLogout = false;//第三方退出
    public static boolean is3rdLoginAuto = false;//第三方游客登入

    /**
     * Sends to the CallLua handler on the GameManager object. Any exception is printed and
     * swallowed, so callers get no signal that delivery failed.
     */
    public static void callUnity(String result) {
        Log.w(TAG, "callUnity: result->" + result);
        try {
            //第一个参数是向UnityScript发消息的GameObject的名称或者路径(hierarchy中的路径)
            //第2个参数是向UnityScript发送的消息名称（会自动去所在物体找对应的消息接收函数）
            //第三个消息是String类型（发送其它两个类型的话用参数重载）。
            UnityPlayer.UnitySendMessage("GameManager", "CallLua", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as callUnity, but the caller chooses which GameManager handler receives the string; the
     * log label still reads callUnity.
     */
    public static void javaCallUnity(String methodName, String result) {
        Log.w(TAG, "callUnity: result->" + result);
        try {
            UnityPlayer.UnitySendMessage("GameManager", methodName, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a result as an object with tag, result and msg. For example, tag copy with code 0 and
     * message copy succ gives tag copy, result 0 and msg copy succ. If msg is a JSONObject, as in
     * paste, it is nested rather than turned into a string. A null rb is caught, and the output
     * then carries only the tag.
     */
    public static String buildResult(String tag, ResultBase rb) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tag", tag);
            obj.put("result", rb.getCode());
            obj.put("msg", rb.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "buildResult: obj->" + obj.toString());
        return obj.toString();
    }

    /**
     * Same shape as buildResult, for ResultBaseJson, whose msg carries a whole JSONObject such as
     * the base configuration.
     */
    public static String buildResultJson(String tag, ResultBaseJson rb) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tag", tag);
            obj.put("result", rb.getCode());
            obj.put("msg", rb.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "buildResultJson: obj->" + obj.toString());
        return obj.toString();
    }

    //反射调用第三方sdk方法
    public static synchronized void reflectThirdSdkToJs(Activity activity, ReflectParams reflectParams) {
        // Looks up a public method named by reflectParams with the exact signature (Activity,
        // String, ResultCallback). It calls that method on a new instance with the stored param
        // and a ReflectSdkCallback built from the same params object. All four reflect methods are
        // static synchronized, so they share the class lock and never run at once.
        try {
            Class cls = Class.forName(className);
            Method method = cls.getMethod(reflectParams.getMethodName(),
                    Activity.class, String.class, FYSDK.ResultCallback.class);
            // Class.newInstance needs an accessible no-argument constructor; otherwise it throws
            // and the catch below runs.
            Object object = cls.newInstance();  //实例化一个对象
            method.invoke(object, activity, reflectParams.getParam(),
                    new ReflectSdkCallback(reflectParams));
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult(reflectParams.getMethodName(),
                    new ResultBase(1, "reflectThirdSdkToJs error")));
        }
    }

    /**
     * Calls the named method with an empty string param and a ReflectLogCallback instead of the
     * per-request callback; failures are tagged with that method name.
     */
    public static synchronized void reflectThirdSdkInit(Activity activity, String methodName) {
        try {
            Class cls = Class.forName(className);
            Method method = cls.getMethod(methodName, Activity.class, String.class, FYSDK.ResultCallback.class);
            Object object = cls.newInstance();  //实例化一个对象
            method.invoke(object, activity, "", new ReflectLogCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult(methodName, new ResultBase(1, "reflectThirdSdkInit error")));
        }
    }

    /**
     * Callback-free variant for the signature (Activity, String); any return value of the invoked
     * method is discarded.
     */
    public static synchronized void reflectThirdSdkLifeCycle(Activity activity, String methodName, String param) {
        try {
            Class cls = Class.forName(className);
            Method method = cls.getMethod(methodName, Activity.class, String.class);
            Object object = cls.newInstance();  //实例化一个对象
            method.invoke(object, activity, param);
        } catch (Exception e) {
            e.printStackTrace();
            // The error text says single param or multi param, so the game can tell which overload
            // failed.
            callUnity(buildResult(methodName, new ResultBase(1, "reflectThirdSdkLifeCycle error|single param")));
        }
    }

    /**
     * Variant that also forwards an Intent, looked up with the signature (Activity, String,
     * Intent).
     */
    public static synchronized void reflectThirdSdkLifeCycle(Activity activity, String methodName, String param, Intent data) {
        try {
            Class cls = Class.forName(className);
            Method method = cls.getMethod(methodName, Activity.class, String.class, Intent.class);
            Object object = cls.newInstance();  //实例化一个对象
            method.invoke(object, activity, param, data);
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult(methodName, new ResultBase(1, "reflectThirdSdkLifeCycle error|multi param")));
        }
    }


    /**
     * Only enqueues message code 1; the work runs later on the handler's thread.
     */
    public static void displayGameUi(Handler handler) {
        handler.sendEmptyMessage(MSG_DISPLAY_GAME_UI);
    }

    /**
     * Ensures the shared reflection params exist before any reflected call. It starts FYSDK with
     * no callback and reports success at once, without waiting for the outcome of init.
     */
    public static void sdkInit(String param, Activity activity) {
        Log.d(TAG, "sdkInit: param->" + param);
        if (null == refletParams) {
            Log.d(TAG, "login run: refletParams null");
            refletParams = new ReflectParams();
        }
        FYSDK.getInstance().init(activity, param, null);
        callUnity(buildResult("sdkInit", new ResultBase(0, "sdkInit succ")));
    }

    public static void login(String param, Activity activity) {
        Log.d(TAG, "login: param->" + param);
        try {
            // A missing loginType reads as 0 and ends in the default branch, which only logs and
            // sends no reply to Unity.
            JSONObject jObj = JSON.parseObject(param);
            int iLoginType = jObj.getIntValue("loginType");
            // The int is turned into text so the switch can match the string labels below.
            String loginType = String.valueOf(iLoginType);
            Log.w(TAG, "login: loginType->" + loginType);
            switch (loginType) {
                case "3":
                case "4":
                    // The SDK login params are fetched once and then reused for every later type 3
                    // or 4 login.
                    if (null == loginParams) {
                        loginParams = FYSDK.getLoginParams();
                    }
                    //兼容游客登入加转发原始json参数
                    loginParams.setGameLoginJson(param);
                    Log.d(TAG, "login run: Params->" + loginParams.toString());
                    FYSDK.getInstance().login(activity, loginParams, new LoginCallback());
                    break;
                // These types skip FYSDK and go to the reflected login method with the full,
                // unchanged request JSON.
                case "6":
                case "5":
                case "13":
                    if (null == refletParams) {
                        Log.d(TAG, "login run: refletParams null");
                        refletParams = new ReflectParams();
                    }
                    refletParams.setParam(param);
                    refletParams.setMethodName("login");
                    reflectThirdSdkToJs(activity, refletParams);
                    break;
                default:
                    Log.d(TAG, "invalid login type: " + loginType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "login: err->" + e.toString());
            // Any exception in parsing or dispatch, such as malformed JSON, is reported under the
            // login tag.
            callUnity(buildResult("login", new ResultBase(1, "login parse req param json failed")));
        }
    }

    /**
     * Returns "true" on both branches, before and regardless of how the logout turns out.
     */
    public static String logout(Activity activity) {
        if (is3rdLogout) {
            if (null == refletParams) {
                Log.e(TAG, "exit: refletParams null");
                refletParams = new ReflectParams();
            }
            refletParams.setMethodName("logout");
            reflectThirdSdkToJs(activity, refletParams);
        } else {
            FYSDK.getInstance().logout(activity, null, null);
            Log.d(TAG, "logout: to-js->" + "true");
        }
        return "true";
    }

    /**
     * Routes to the reflected exit method when is3rdExit is set; otherwise FYSDK runs the exit
     * with an ExitCallback.
     */
    public static void exit(Activity activity) {
        if (is3rdExit) {
            if (null == refletParams) {
                Log.e(TAG, "exit: refletParams null");
                refletParams = new ReflectParams();
            }
            refletParams.setMethodName("exit");
            reflectThirdSdkToJs(activity, refletParams);
        } else {
            FYSDK.getInstance().exit(activity, null, new ExitCallback());
        }
    }

    /**
     * Pay always goes through reflection; is3rdPay is not checked here.
     */
    public static void pay(String param, Activity activity) {
        Log.d(TAG, "pay: param->" + param);
        if (null == refletParams) {
            Log.e(TAG, "pay: refletParams null");
            refletParams = new ReflectParams();
        }
        refletParams.setParam(param);
        refletParams.setMethodName("pay");
        reflectThirdSdkToJs(activity, refletParams);
    }

    /**
     * Like pay: it stores the raw JSON and calls the reflected share method.
     */
    public static void share(String param, Activity activity) {
        Log.d(TAG, "share: param->" + param);
        if (null == refletParams) {
            Log.e(TAG, "share: refletParams null");
            refletParams = new ReflectParams();
        }
        refletParams.setParam(param);
        refletParams.setMethodName("share");
        reflectThirdSdkToJs(activity, refletParams);
    }

    /**
     * The whole request JSON is stored alongside the parsed recordType, so the voice bridge
     * receives both.
     */
    public static void record(String param, Activity activity) {
        Log.d(TAG, "record: param->" + param);
        if (null == gvVoiceParams) {
            Log.d(TAG, "run: gvVoiceParams null");
            gvVoiceParams = new VoiceParams();
        }
        try {
            // A missing recordType becomes 0. Parse errors and exceptions thrown by dispatch both
            // reach the catch and are reported as json parse err.
            JSONObject jObj = JSON.parseObject(param);
            int recordType = jObj.getIntValue("recordType");
            gvVoiceParams.setRecordDataFromJs(param);
            gvVoiceParams.setRecordType(recordType);
            VoiceBridge.getInstance().dispatch(activity, gvVoiceParams, new RecordCallback());
        } catch (Exception e) {
            callUnity(buildResult("record", new ResultBase(1, "json parse err")));
        }
    }

    /**
     * Reads the stored room id and then blanks it, so a room id is handed out only once. For
     * example, stored 123 gives roomid 123, and a second call finds an empty value.
     */
    public static String openTable(Activity activity) {
        String roomId = PreferenceUtils.getString(activity.getApplicationContext(), "key_roomid");
        JSONObject jObj = new JSONObject();
        jObj.put("roomid", roomId);
        PreferenceUtils.putString(activity.getApplicationContext(), "key_roomid", "");
        return jObj.toString();
    }

    /**
     * Assumes the reflected checkClient writes key_isInstalled before it returns. If it writes
     * later, this read returns the value left by an earlier check.
     */
    public static String isThirdClientInstalled(Activity activity) {
        reflectThirdSdkLifeCycle(activity, "checkClient", "");
        String isInstalled = PreferenceUtils.getString(activity.getApplicationContext(), "key_isInstalled");
        Log.d(TAG, "isThirdClientInstalled: isInstalled->" + isInstalled);
        return isInstalled;
    }

    /**
     * Opens the system app-details page for this package. NEW_TASK starts it in its own task,
     * NO_HISTORY drops it once the user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the
     * recents list.
     */
    public static void openSysConfig(Activity activity) {
        Log.d(TAG, "openSysConfig");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Also sets the shared channel_id as a side effect, which accountBind reads later.
     */
    public static String getAppInfo(Activity activity) {
        JSONObject jObj = new JSONObject();
        try {
            String jalverenSourceId = PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY");
            channel_id = PkgUtils.getMetaData(activity, "JALVEREN_CHANNEL_SRC_KEY");
            String jalverenPaySrcId = PkgUtils.getMetaData(activity, "JALVEREN_PAY_SRC_KEY");
            String appVName = PkgUtils.getAppVersionName(activity);
            // StringUtils.remove removes every occurrence of the prefix; for example 10000.1.0.5
            // becomes 1.0.5.
            if (!TextUtils.isEmpty(appVName) && appVName.contains("10000.")) {
                appVName = StringUtils.remove(appVName, "10000.");
            }
            // Drops the last dotted segment, so 1.0.5 gives versionCode 1.0. A name without a dot,
            // or a null name, throws here. The catch then returns an empty object, because nothing
            // has been added yet.
            String appVCode = appVName.substring(0, appVName.lastIndexOf('.'));
            jObj.put("channelId", channel_id);
            jObj.put("regId", jalverenSourceId);
            jObj.put("payChnl", jalverenPaySrcId);
            jObj.put("versionName", appVName);
            jObj.put("versionCode", appVCode);
            jObj.put("is3rdLogin", is3rdLogin);
            jObj.put("is3rdExit", is3rdExit);
            jObj.put("is3rdPay", is3rdPay);
            jObj.put("is3rdLogout", is3rdLogout);//退出
            jObj.put("is3rdLoginAuto", is3rdLoginAuto);//游客登入
            jObj.put("imei", FYSDK.getDeviceInfo().getImei());
            jObj.put("mobileMode", FYSDK.getDeviceInfo().getMobileMode());
            jObj.put("sdkVersion", FYSDK.getDeviceInfo().getSdkVersion());
            jObj.put("packageName", activity.getPackageName());
            Log.d(TAG, "getAppInfo: obj->" + jObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Returns the text true or false from the SDK config flag.
     */
    public static String isSDKInited(Activity activity) {
        return String.valueOf(FYSDK.getSdkConfig().isInited());
    }

    /**
     * Only the type field is forwarded; if it is missing it becomes 0.
     */
    public static void photo(String param, Activity activity) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            PhotoParams photoParams = new PhotoParams();
            photoParams.setType(jObj.getIntValue("type"));
            FYSDK.getInstance().photo(activity, photoParams, new PhotoCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("photo", new ResultBase(1, "photo parse req param json failed")));
        }
    }

    public static void copy(String param, Activity activity) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            String content = jObj.getString("content");
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("", content));
            callUnity(buildResult("copy", new ResultBase(0, "copy succ")));
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("copy", new ResultBase(1, "copy failed")));
        }
    }

    /**
     * Copies the URL, role, IMEI and model fields into a new ExceptionReporter. Failures are only
     * printed, and Unity gets no reply.
     */
    public static void setExceptionConfig(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            String url = jObj.getString("url");
            String roleId = jObj.getString("roleId");
            String imei = jObj.getString("imei");
            String mobile_model = jObj.getString("model");
            ExceptionReporter exceptionReporter = new ExceptionReporter();
            exceptionReporter.reportException(url, roleId, imei, mobile_model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The battery value comes from the running FYActivity, not from a parameter. If that lookup
     * throws, an empty object is returned.
     */
    public static String getBattery() {
        JSONObject jObj = new JSONObject();
        try {
            int volume = FYActivity.getThiz().getCurrBattery();
            jObj.put("volume", volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * A cached notch height is scaled to a screen 1080 pixels high. With cached 80 on a 2160-pixel
     * display, the multiplier is 0.5 and the result is the text 40.0. With no cached value,
     * NotchUtil's value is returned without scaling.
     */
    public static String getScreenTopHeight() {
        String cachedHeight = PreferenceUtils.getString(FYActivity.getThiz(), "key_phoneNotchHeight");
        String notchHeightValue = "0";
        if (!TextUtils.isEmpty(cachedHeight)) {
            try {
                WindowManager wm = (WindowManager) FYActivity.getThiz().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                float mulitple = 1080f / dm.heightPixels;
                // A cached value that is not an integer throws here, and the method returns the
                // default 0.
                int val = Integer.parseInt(cachedHeight);
                notchHeightValue = (val * mulitple) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            notchHeightValue = NotchUtil.getInstance().getNotchHeight(FYActivity.getThiz());
        }

        return notchHeightValue;
    }

    /**
     * Returns the current network type code from FYActivity as the type field.
     */
    public static String getSignal(Activity activity, String param) {
        JSONObject jObj = new JSONObject();
        int type = FYActivity.getThiz().getCurrNetType();
        try {
            jObj.put("type", type);
            switch (type) {
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    public static void paste(Activity activity) {
        try {
            JSONObject jObj = new JSONObject();
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard makes data null, and non-text clips can make getText return null.
            // Either way the code throws and paste failed is reported.
            ClipData data = cm.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            String content = item.getText().toString();
            jObj.put("textContent", content);
            Log.d(TAG, "paste:" + jObj.toString());
            // On success, msg is a nested object holding textContent, not a plain string.
            callUnity(buildResult("paste", new ResultBase(0, jObj)));
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("paste", new ResultBase(1, "paste failed")));
        }
    }

    /**
     * Passes the location string from FYSDK straight back to the caller.
     */
    public static String locate(Activity activity) {
        return FYSDK.getInstance().locate(activity);
    }

    public static void install(String param, Activity activity) {
        ApkInstallController.install(activity, param, new InstallCallback());
    }

    /**
     * Returns whatever CacheController produces for the raw request, with no wrapping.
     */
    public static String cache(String param, Activity activity) {
        return CacheController.getInstance().handleCacheRequest(activity, param);
    }

    /**
     * The cached key_baseConfig is used only if it is non-empty, contains the text params, and has
     * a non-empty data.params. Otherwise a bundled asset is read instead. Network type 0 picks the
     * inner file and any other value picks baseconfig.json. Missing metadata becomes the text
     * null, so it takes the last branch.
     */
    public static void baseConfig(Activity activity) {
        try {
            String baseCenter;
            String netUrl;
            String jalverenSourceId;
            boolean bConfig = false;
            String param = PreferenceUtils.getString(activity.getApplicationContext(), "key_baseConfig");
            String mNetType = String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_NET_TYPE_KEY"));
            if (TextUtils.isEmpty(param) || !param.contains("params")) {
                bConfig = true;
            } else {
                JSONObject baseKeyData = JSON.parseObject(param);
                if (null == baseKeyData.getJSONObject("data") ||
                        TextUtils.isEmpty(baseKeyData.getJSONObject("data").getString("params"))) {
                    bConfig = true;
                }
            }

            if (bConfig) {
                jalverenSourceId = String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY"));
                String fileName;
                if (mNetType.equals("0")) {
                    fileName = "baseconfiginner.json";
                    netUrl = "http://192.168.1.232:8888/ttmjChangeService";
                } else if (mNetType.equals("2")) {
                    fileName = "baseconfig.json";
                    netUrl = "https://api.game.example";
                } else {
                    fileName = "baseconfig.json";
                    netUrl = "https://api.game.example";
                }
                param = JsonUtil.readAssetText(activity, fileName);
                // Every occurrence of the asset's check-status text is replaced with the value
                // JsonUtil maps from the source id. This is a plain text replace over the whole
                // JSON string, done before parsing.
                String mappedCheckStatus = JsonUtil.mapErrorCode(jalverenSourceId);
                String checkStatus = JsonUtil.getCheckStatus(param);
                param = param.replace(checkStatus, mappedCheckStatus);
                JSONObject baseKeyData = JSONObject.parseObject(param);
                // netType is added at the top level, so Unity can see which network type produced
                // the config.
                baseKeyData.put("netType", mNetType);
                baseCenter = baseKeyData.getJSONObject("data").getString("baseCenter");
                ResultBaseJson rb = new ResultBaseJson();
                rb.setCode(0);
                rb.setMsg(baseKeyData);
                // Unity receives the config as a success before the URL checks below. A later
                // failure sends a second baseConfig message, this time with result 1.
                callUnity(buildResultJson("baseConfig", rb));
                Log.e("ppu", "baseconfig 从写死文件读入");
            } else {
                // On the cached path, the API address comes from the cached JSON through
                // JsonUtil.getApi, not from the branch constants.
                netUrl = JsonUtil.getApi(param);
                JSONObject baseKeyData = JSONObject.parseObject(param);
                baseKeyData.put("netType", mNetType);
                baseCenter = baseKeyData.getJSONObject("data").getString("baseCenter");
                ResultBaseJson rb = new ResultBaseJson();
                rb.setCode(0);
                rb.setMsg(baseKeyData);
                callUnity(buildResultJson("baseConfig", rb));
                Log.e("ppu", "baseconfig 从缓存文件读入");
            }
            // Either missing value ends the flow with an error to Unity; both must be present
            // before the base center is stored and the request starts.
            if (TextUtils.isEmpty(netUrl)) {
                callUnity(buildResult("baseConfig", new ResultBase(1, "baseConfig url is null")));
            } else {
                if (TextUtils.isEmpty(baseCenter)) {
                    callUnity(buildResult("baseConfig", new ResultBase(1, "baseConfig baseCenterUrl is null")));
                } else {
                    FYSDK.getSdkConfig().setBaseCenter(baseCenter);
                    baseConfigAPI(activity, netUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any throw, including a missing data object or an unreadable asset, is reported as a
            // parse failure under baseConfig.
            callUnity(buildResult("baseConfig", new ResultBase(1, "baseConfig parse req param json failed")));
        }
    }

    /**
     * The stored key_baseConfig_url wins. Otherwise the bundled asset is read, its data.params
     * string is parsed again as JSON, and its api field is returned. Any failure returns an empty
     * string.
     */
    public static String getBaseConfigUrl(Activity activity) {
        String netUrl = "";
        try {
            netUrl = PreferenceUtils.getString(activity.getApplicationContext(), "key_baseConfig_url");
            String netType = String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_NET_TYPE_KEY"));
            String fileName;
            if (TextUtils.isEmpty(netUrl)) {
                if (netType.equals("0")) {
                    fileName = "baseconfiginner.json";
                } else {
                    fileName = "baseconfig.json";
                }
                String fileData = JsonUtil.readAssetText(activity, fileName);
                JSONObject baseKeyData = JSONObject.parseObject(fileData);
                String data = baseKeyData.getJSONObject("data").getString("params");
                JSONObject datajson = (JSONObject) JSONObject.parse(data);
                netUrl = datajson.getString("api");
            }
        } catch (Exception e) {
            e.printStackTrace();
            netUrl = "";
        }
        return netUrl;
    }

    /**
     * Sets the service URL to netUrl plus /mjService before the request is sent. The version sent
     * drops the last dotted segment, so 2.3.1 becomes 2.3; unlike getAppInfo, no prefix is
     * stripped first.
     */
    public static void baseConfigAPI(Activity activity, String netUrl) {
        Log.v("baseConfigAPI: rb->", " baseConfigAPI netUrl = " + netUrl);
        // Created before the try so the callback and the error path fill the same result object.
        ResultBaseJson baseJson = new ResultBaseJson();
        try {
            FYSDK.getSdkConfig().setApiUrl(netUrl + "/mjService");
            Log.d(TAG, " baseConfigAPI imei = " + DeviceUtil.getDeviceImei(activity));

            BaseConfigParams baseConfigParams = new BaseConfigParams();
            baseConfigParams.setType("0");
            baseConfigParams.setImei(DeviceUtil.getDeviceImei(activity));
            baseConfigParams.setSourceId(String.valueOf(PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY")));
            String appVName = PkgUtils.getAppVersionName(activity);
            String appVCode = appVName.substring(0, appVName.lastIndexOf("."));
            baseConfigParams.setVersion(appVCode);

            FYSDK.getInstance().baseConfig(activity, baseConfigParams, new BaseConfigCallback(activity, baseJson));
        } catch (Exception e) {
            e.printStackTrace();
            // Failures before the request is sent reach Unity as result 1, with a msg object
            // holding an explanation.
            JSONObject obj = new JSONObject();
            obj.put("msg", "get baseconfig failed");
            baseJson.setCode(1);
            baseJson.setMsg(obj);
            callUnity(buildResultJson("baseConfig", baseJson));
        }
    }

    /**
     * Forwards the raw account string to FYSDK with an AccountCheckCallback.
     */
    public static void accountCheck(Activity activity, String account) {
        FYSDK.getInstance().accountCheck(activity, account, new AccountCheckCallback());
    }


    /**
     * Combines request fields with device info. regId is read as an int and turned back into text,
     * so a missing value becomes 0. The country, auth flag and check flag are fixed values. The
     * request goes out through FYActivity.getThiz(), not the activity argument.
     */
    public static void accountBind(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);

            DeviceInfo deviceInfo = FYSDK.getDeviceInfo();
            AccountBindParams accountBindParams = new AccountBindParams();
            accountBindParams.setAccount(jObj.getString("account"));
            accountBindParams.setPassword(jObj.getString("password"));
            accountBindParams.setNickname(jObj.getString("nickname"));
            accountBindParams.setRegId(String.valueOf(jObj.getIntValue("regId")));
            accountBindParams.setRegType(jObj.getIntValue("regType"));
            accountBindParams.setVersion(jObj.getString("version"));
            accountBindParams.setMsgCode(jObj.getString("msgCode"));
            accountBindParams.setMobileNo(jObj.getString("mobileNo"));
            accountBindParams.setDeviceModel(deviceInfo.getDeviceModel());
            accountBindParams.setDeviceOs(deviceInfo.getDeviceOs());
            accountBindParams.setCountry("中国");
            accountBindParams.setDeviceBrand(deviceInfo.getDeviceBrand());
            accountBindParams.setDeviceName(deviceInfo.getDeviceName());
            accountBindParams.setMobileMode(deviceInfo.getMobileMode());
            accountBindParams.setImei(deviceInfo.getImei());
            accountBindParams.setNetworkType(deviceInfo.getNetType());
            accountBindParams.setSdkVersion(deviceInfo.getSdkVersion());
            accountBindParams.setAppVersion(deviceInfo.getAppVersion());
            accountBindParams.setAuthFlag("1");
            accountBindParams.setCheckFlag("1");
            accountBindParams.setChannelId(channel_id);
            FYSDK.getInstance().accountBind(FYActivity.getThiz(), accountBindParams, new AccountBindCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("accountBind", new ResultBase(1, "accountBind parse req param json failed")));
        }
    }

    /**
     * mobile must be numeric text: a missing or non-numeric value makes Long.parseLong throw,
     * which is reported under the tag userMobileSet. A missing userId becomes the text null
     * through String.valueOf.
     */
    public static void mobileSet(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);

            DeviceInfo deviceInfo = FYSDK.getDeviceInfo();
            MobileInfo mobileInfo = new MobileInfo();
            mobileInfo.setUserId(String.valueOf(jObj.getString("userId")));
            mobileInfo.setMobile(Long.parseLong(jObj.getString("mobile")));
            mobileInfo.setType(jObj.getIntValue("type"));
            mobileInfo.setMsgCode(jObj.getString("msgCode"));
            mobileInfo.setCodeType(jObj.getIntValue("codeType"));
            mobileInfo.setImei(deviceInfo.getImei());

            FYSDK.getInstance().mobileSet(FYActivity.getThiz(), mobileInfo, new MobileSetCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("userMobileSet", new ResultBase(1, "mobileSet parse req param json failed")));
        }
    }

    /**
     * Old and new passwords are forwarded as given; failures are tagged userPasswordSet, not
     * pwdSet.
     */
    public static void pwdSet(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            DeviceInfo deviceInfo = FYSDK.getDeviceInfo();
            PasswordInfo passwordInfo = new PasswordInfo();
            passwordInfo.setUserId(String.valueOf(jObj.getString("userId")));
            passwordInfo.setOldPassword(jObj.getString("oldPass"));
            passwordInfo.setNewPassword(jObj.getString("newPass"));
            passwordInfo.setType(jObj.getIntValue("type"));
            passwordInfo.setImei(deviceInfo.getImei());
            FYSDK.getInstance().pwdSet(FYActivity.getThiz(), passwordInfo, new PasswordSetCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("userPasswordSet", new ResultBase(1, "pwdSet parse req param json failed")));
        }
    }

    //验证码发送。
    public static void smsSend(Activity activity, String param) {
        // Unlike mobileSet, no userId or msgCode is sent, only the number, types and IMEI. A
        // non-numeric mobile fails in parsing.
        try {
            JSONObject jObj = JSON.parseObject(param);
            DeviceInfo deviceInfo = FYSDK.getDeviceInfo();
            MobileInfo mobileInfo = new MobileInfo();
            mobileInfo.setMobile(Long.parseLong(jObj.getString("mobile")));
            mobileInfo.setType(jObj.getIntValue("type"));
            mobileInfo.setCodeType(jObj.getIntValue("codeType"));
            mobileInfo.setImei(deviceInfo.getImei());
            FYSDK.getInstance().smsSend(FYActivity.getThiz(), mobileInfo, new SmsSendCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("smsSend", new ResultBase(1, "smsSend parse req param json failed")));
        }
    }

    /**
     * Sends the new password together with the SMS code and mobile number; failures are tagged
     * userFindPassWord.
     */
    public static void findPwd(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);

            DeviceInfo deviceInfo = FYSDK.getDeviceInfo();
            MobileInfo mobileInfo = new MobileInfo();
            mobileInfo.setUserId(String.valueOf(jObj.getString("userId")));
            mobileInfo.setMobile(Long.parseLong(jObj.getString("mobile")));
            mobileInfo.setMsgCode(jObj.getString("msgCode"));
            mobileInfo.setNewPassword(jObj.getString("newPass"));
            mobileInfo.setCodeType(jObj.getIntValue("codeType"));
            mobileInfo.setImei(deviceInfo.getImei());
            FYSDK.getInstance().findPwd(FYActivity.getThiz(), mobileInfo, new FindPasswordCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("userFindPassWord", new ResultBase(1, "findPwd parse req param json failed")));
        }

    }

    //获取缓存用户
    public static void getCacheUser(Activity activity, String param) {
        Log.d(TAG, "getCacheUser: param->" + param);
        // A String result is treated as an error message and sent with code 1; any other type is
        // sent as success. The param is only logged.
        Object result = FYJniCacheCtrl.getCacheUserInfo();
        Log.d(TAG, "getCacheUser run: result->" + result.toString());
        if (result instanceof String) {
            callUnity(buildResult("getCacheUser", new ResultBase(1, result)));
        } else {
            callUnity(buildResult("getCacheUser", new ResultBase(0, result)));
        }
    }

    //设置缓存用户
    public static void setCacheUser(Activity activity, String param) {
        Log.d(TAG, "setCacheUser: param->" + param);
        // Same rule as getCacheUser: a String result means failure, anything else means success.
        // Here the raw param is passed to the native cache.
        Object result = FYJniCacheCtrl.setCacheUserInfo(param);
        Log.d(TAG, "setCacheUser run: result->" + result.toString());
        if (result instanceof String) {
            callUnity(buildResult("setCacheUser", new ResultBase(1, result)));
        } else {
            callUnity(buildResult("setCacheUser", new ResultBase(0, result)));
        }
    }

    //查询支持的最大比例
    public static String getMaxAspect(Activity activity) {
        // An absent or empty max_aspect metadata value is reported as 0.
        String asStr = PkgUtils.getMetaData(activity, "android.max_aspect");
        return TextUtils.isEmpty(asStr) ? "0" : asStr;
    }

    /**
     * Only name and idNo are forwarded; failures are tagged nciicCheck.
     */
    public static void nciicCheck(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            NciicParams nciicParams = new NciicParams();
            nciicParams.setName(jObj.getString("name"));
            nciicParams.setIdNo(jObj.getString("idNo"));
            FYSDK.getInstance().nciicCheck(FYActivity.getThiz(), nciicParams, new NciicCheckCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("nciicCheck", new ResultBase(1, "nciicCheck parse req param json failed")));
        }
    }

    //阿里短信发送
    public static void smsMsgNewAli(Activity activity, String param) {
        // Numeric fields are read as text and parsed, so quoted and unquoted JSON numbers both
        // work. A missing field throws NumberFormatException and reports the parse failure.
        try {
            JSONObject jObj = JSON.parseObject(param);
            SmsParams smsParams = new SmsParams();
            smsParams.setGame(jObj.getString("game"));
            smsParams.setType(Integer.parseInt(jObj.getString("type")));
            smsParams.setRoleId(Long.parseLong(jObj.getString("roleId")));
            smsParams.setPhoneNo(Long.parseLong(jObj.getString("phoneNo")));
            smsParams.setCodeType(Integer.parseInt(jObj.getString("codeType")));
            FYSDK.getInstance().smsMsgNewAli(FYActivity.getThiz(), smsParams, new SmsMsgCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("smsMsgNewAli", new ResultBase(1, "smsMsgNewAli parse req param json failed")));
        }
    }

    /**
     * The phone number and code type must parse as numbers; the msgCode text is forwarded
     * unchanged.
     */
    public static void smsCodeCheck(Activity activity, String param) {
        try {
            JSONObject jObj = JSON.parseObject(param);
            SmsParams smsParams = new SmsParams();
            smsParams.setMsgCode(jObj.getString("msgCode"));
            smsParams.setPhoneNo(Long.parseLong(jObj.getString("phoneNo")));
            smsParams.setCodeType(Integer.parseInt(jObj.getString("codeType")));
            FYSDK.getInstance().smsCodeCheck(FYActivity.getThiz(), smsParams, new SmsCodeCheckCallback());
        } catch (Exception e) {
            e.printStackTrace();
            callUnity(buildResult("smsCodeCheck", new ResultBase(1, "smsCodeCheck parse req param json failed")));
        }

    }

}
