/*
 * Hosts the Unity player and is the activity the SDK runs in. onCreate lays a welcome view over
 * the game, loads the configuration and third-party SDK hooks, and registers battery and
 * connectivity receivers that keep their readings in fields for later queries. Each lifecycle
 * callback is passed by name to third-party SDKs through FYJavaUnityBridge. Resume, pause, network
 * and rotation changes are pushed to Unity as tagged JSON results. Unity calls in through the
 * static unityCall, which picks a bridge method by a tag string and reaches the activity through
 * the static thiz set in onCreate. The welcome view is removed only after the minimum splash time
 * has run and Unity has asked to show its game UI, whichever of the two comes last.
 */
package com.jalveren.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.R;
import com.jalveren.gamesdk.bridge.FYJavaUnityBridge;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.controller.InitController;
import com.jalveren.gamesdk.controller.PhotoController;
import com.jalveren.gamesdk.model.BaseConfigParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.model.ResultBaseJson;
import com.jalveren.gamesdk.proguard.NotProguard;
import com.jalveren.gamesdk.util.CameraUtil;
import com.jalveren.gamesdk.util.ImageCompressor;
import com.jalveren.gamesdk.util.PkgUtils;
import com.jalveren.gamesdk.util.PreferenceUtils;
import com.soundcloud.android.crop.Crop;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Abstract, so a game's own activity extends it; subclasses can override the protected
 * onConnectionChange to react to network changes.
 */
public abstract class FYActivity extends UnityPlayerActivity implements NotProguard {

    public static final String TAG = "pu->appact";
    /**
     * The last instance to run onCreate, and null until then. It is static because unityCall, the
     * splash runnables and checkHas3rdSDK have no instance of their own.
     */
    static FYActivity thiz = null;
    private BatteryReceiver batteryReceiver;
    private ConnectivityManager cm;
    private ConnectivityReceiver connReceiver;
    /**
     * Battery percentage from the last BATTERY_CHANGED broadcast; it stays 0 until one arrives.
     */
    private int currBattery = 0;
    /**
     * Network code sent to Unity: 0 for none, 1 for Wi-Fi, 2 for mobile, 3 for any other connected
     * type.
     */
    private int currNetType = 0;
    /**
     * ConnectivityManager type of the last connected network, or -1 when none; the receiver uses
     * it to drop repeated broadcasts for the same type.
     */
    private int prevConnType = -1;
    private NetworkInfo ni;

    public static FYActivity getThiz() {
        return thiz;
    }

    private class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Multiplies before dividing so integer division doesn't truncate to 0. For example,
            // level 45 with scale 50 gives 45*100/50 = 90.
            FYActivity.this.currBattery = (intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 0));
        }
    }

    /**
     * Turns connectivity broadcasts into onConnectionChange calls, keeping prevConnType in step
     * with what was last reported.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Does nothing until handleConnection has set cm.
            if ((!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) || (FYActivity.this.cm == null)) {
                return;
            }

            FYActivity.this.ni = FYActivity.this.cm.getActiveNetworkInfo();
            if ((FYActivity.this.ni != null) && (FYActivity.this.ni.isConnected())) {
                int connType = FYActivity.this.ni.getType();
                // Only a change of type is reported. For example, Wi-Fi followed by another Wi-Fi
                // broadcast sends nothing to Unity.
                if (FYActivity.this.prevConnType != connType) {
                    Log.w(FYActivity.class.getSimpleName(), "Network state has been changed: connType=" + connType);
                    FYActivity.this.onConnectionChange(connType);
                    FYActivity.this.prevConnType = connType;
                }
            } else {
                // A disconnect is reported on every such broadcast, even when prevConnType is
                // already -1.
                FYActivity.this.onConnectionChange(-1);
                FYActivity.this.prevConnType = -1;
            }
        }
    }

    /**
     * The order matters. thiz is set before anything uses it, flashStartTime is taken once the
     * splash is attached, and the FlashHandler is created before Unity can ask for its UI through
     * unityCall.
     */
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the inflate below, checkHas3rdSDK and every unityCall branch reach the
        // activity through thiz.
        thiz = this;
        view = View.inflate(thiz, R.layout.welcome, null);
        View log3 = view.findViewById(R.id.logo3);
        View log3_2 = view.findViewById(R.id.logo3_2);

        // Source id from the manifest meta-data. Ids strictly between 12000 and 13000 swap logo3
        // for logo3_2, so 12500 shows logo3_2 while 13000 keeps logo3.
        String sourceId = PkgUtils.getMetaData(thiz, "JALVEREN_SOURCE_ID_KEY");

        if(Integer.parseInt(sourceId) > 12000 && Integer.parseInt(sourceId)<13000) {
            log3.setVisibility(View.GONE);
            log3_2.setVisibility(View.VISIBLE);
        }
        // Starts the minimum-display timer before the welcome view is attached to the Unity
        // player.
        initGif();
        thiz.mUnityPlayer.addView(view);
        // Start of the splash. FlashHandler and GifRunnable measure elapsed time from here against
        // FLASH_MIN_LAST_TIME.
        flashStartTime = System.currentTimeMillis();
        currentActivity = this;
        initSDK();
        // Kept in a static field so unityCall can pass it to displayGameUi; it reads and writes
        // the splash flags on this activity.
        handler = new FlashHandler(FYActivity.this);
        Log.w(TAG, "onCreate");
        initOrientationChangedListener();

        //获取刘海高度
        getPhoneNotchHeight();
    }

    /**
     * After FLASH_MIN_LAST_TIME ms, GifRunnable either removes the splash, if Unity has already
     * asked for its UI, or sets isLoadAnimFinish so that FlashHandler removes it later.
     */
    private void initGif() {

        runnableGif = new GifRunnable(this);
        handlerGif.postDelayed(runnableGif, FLASH_MIN_LAST_TIME);

    }

    /**
     * Enabled in onCreate and onResume, disabled in onPause and onDestroy, so rotation events
     * reach Unity only while the activity is in front.
     */
    OrientationEventListener mOrientationListener;
    private void initOrientationChangedListener() {
        // Seeds the last rotation, so the first sensor event reports only if the display has
        // really rotated since launch.
        lastOrit = getWindowManager().getDefaultDisplay().getRotation();
        mOrientationListener = new OrientationListener(this, this, SensorManager.SENSOR_DELAY_UI);

        // On a device without a usable sensor the listener stays disabled and Unity gets no
        // rotation events.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    // The splash runnables and handler of this package remove the welcome view through this.
    void removeSplash(View splash) {
        mUnityPlayer.removeView(splash);
    }

    /**
     * Created when the activity is constructed and bound to that thread's looper; onDestroy
     * removes the pending GifRunnable from it.
     */
    Handler handlerGif = new Handler();
    Runnable runnableGif;
    /**
     * The inflated welcome view; removeSplash takes it off mUnityPlayer.
     */
    View view;
    /**
     * Hides the system bars, records which third-party features are on, loads the config, passes
     * onCreate and sdkInit to third-party SDKs, and then registers both receivers.
     * handleConnection runs last to set cm and the starting network type.
     */
    private void initSDK() {
        hideBottomUIMenu(this);
        checkHas3rdSDK();
        InitController.getInstance().initConfig(this);
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onCreate", "");
        FYJavaUnityBridge.reflectThirdSdkInit(this, "sdkInit");

        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level right
        // away.
        registerReceiver(this.batteryReceiver, batteryFilter);

        this.connReceiver = new FYActivity.ConnectivityReceiver();
        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connReceiver, connFilter);
        // Reads the network once so currNetType is correct before any broadcast. Unity hears about
        // it here only when there is no connection.
        handleConnection();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent calls return this intent; only a non-null intent is
            // passed on.
            setIntent(intent);
            FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onNewIntent", "", intent);
        }
        Log.w(TAG, "onNewIntent");
    }

    /**
     * Undoes onCreate. It drops the pending splash timer, unregisters the two receivers from
     * initSDK and stops the orientation sensor before super.onDestroy.
     */
    protected void onDestroy() {
        handlerGif.removeCallbacks(runnableGif);
        unregisterReceiver(this.connReceiver);
        unregisterReceiver(this.batteryReceiver);
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onDestroy", "");
        mOrientationListener.disable();
        super.onDestroy();
        Log.w(TAG, "onDestroy");
    }

    /**
     * Turns rotation tracking back on and tells Unity with tag EnterActiveTag and an empty JSON
     * body; onPause sends EnterBackGroundTag in the same form.
     */
    protected void onResume() {
        super.onResume();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onResume", "");
        Log.w(TAG, "onResume");
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        JSONObject object = new JSONObject();
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResultJson("EnterActiveTag",
                new ResultBaseJson(0, object)));
    }

    protected void onPause() {
        super.onPause();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onPause", "");
        Log.w(TAG, "onPause");
        mOrientationListener.disable();
        JSONObject object = new JSONObject();
        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResultJson("EnterBackGroundTag",
                new ResultBaseJson(0, object)));
    }

    protected void onStart() {
        super.onStart();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onStart", "");
        Log.w(TAG, "onStart");
    }

    protected void onRestart() {
        super.onRestart();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onRestart", "");
        Log.w(TAG, "onRestart");
    }

    protected void onStop() {
        super.onStop();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onStop", "");
        Log.w(TAG, "onStop");
    }

    /**
     * Handles the photo flow. A camera capture is cropped, a picked gallery image is cropped, and
     * a finished crop is compressed and its path sent to Unity. Any other request code is passed
     * to the third-party SDKs, with requestCode and resultCode as JSON.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("FYActivity", "onActivityResult resultCode = " + resultCode);
        switch (requestCode) {
            case PhotoController.REQUEST_CODE:
                // Crops the captured temp file into the crop file, and only when both files can be
                // obtained.
                if (resultCode == RESULT_OK && CameraUtil.getPhotoFile("dzmj_cap_temp.jpg") != null && CameraUtil.getPhotoFile("dzmj_cap_crop.jpg") != null) {
                    CameraUtil.cropImage(thiz, Uri.fromFile(CameraUtil.getPhotoFile("dzmj_cap_temp.jpg")), Uri.fromFile(CameraUtil.getPhotoFile("dzmj_cap_crop.jpg")));
                }
                break;
            case Crop.REQUEST_PICK:
                // A picked gallery image is cropped into the same crop file as a camera capture,
                // so both paths end in REQUEST_CROP.
                if (resultCode == RESULT_OK && intent.getData() != null && CameraUtil.getPhotoFile("dzmj_cap_crop.jpg") != null) {
                    CameraUtil.cropImage(this, intent.getData(), Uri.fromFile(CameraUtil.getPhotoFile("dzmj_cap_crop.jpg")));
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri outputUri = Crop.getOutput(intent);
                    Log.i(FYActivity.class.getSimpleName(), "image capImagePath=" + outputUri.getPath());

                    // 压缩图片
                    String comPath = ImageCompressor.compressImage(outputUri.getPath(), "dzmj_cap_comp.jpg");

                    Log.i(FYActivity.class.getSimpleName(), "image compressPath=" + comPath);
                    // Unity gets the path of the compressed copy under imagePath, sent with tag
                    // photo and code 0, not the raw crop output.
                    JSONObject object = new JSONObject();
                    object.put("imagePath", comPath);
                    FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResult("photo", new ResultBase(0, object)));

                }
                break;
            default:
                // Caught so that a failure while passing the result on is logged and doesn't end
                // the callback.
                try {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("requestCode", Integer.valueOf(requestCode));
                    resultJson.put("resultCode", Integer.valueOf(resultCode));
                    FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onActivityResult", resultJson.toJSONString(), intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w(TAG, "onActivityResult: err->" + e.toString());
                }
        }
        Log.w(TAG, "onActivityResult");
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FYJavaUnityBridge.reflectThirdSdkLifeCycle(this, "onAttachedToWindow", "");
        Log.w(TAG, "onAttachedToWindow");
    }

    /**
     * API levels 12 to 18 hide only the navigation bar. Level 19 and up also go fullscreen with
     * immersive sticky, so bars swiped back in hide again. Level 11 and below change nothing.
     */
    private void hideBottomUIMenu(Activity activity) {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        Log.d(TAG, "hideBottomUIMenu: ");
    }

    /**
     * Copies each third-party feature check into a static flag on FYJavaUnityBridge. It goes
     * through getThiz(), so it must run after onCreate has set thiz.
     */
    private void checkHas3rdSDK() {
        FYJavaUnityBridge.is3rdLogin = PkgUtils.is3rdLogin(getThiz());
        FYJavaUnityBridge.is3rdExit = PkgUtils.is3rdExit(getThiz());
        FYJavaUnityBridge.is3rdPay = PkgUtils.is3rdPay(getThiz());
        FYJavaUnityBridge.is3rdLogout = PkgUtils.is3rdLogout(getThiz());
        FYJavaUnityBridge.is3rdLoginAuto = PkgUtils.is3rdLoginAuto(getThiz());
    }

    /**
     * Sets cm for the receiver and seeds prevConnType and currNetType from the current network.
     * With no connection it goes through onConnectionChange(-1), which also tells Unity; a
     * connected start only updates the fields.
     */
    private void handleConnection() {
        this.cm = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        if (this.cm == null) {
            return;
        }


        this.ni = this.cm.getActiveNetworkInfo();
        if ((this.ni == null) || (!this.ni.isConnected())) {
            this.prevConnType = -1;
            onConnectionChange(-1);
        } else {
            this.prevConnType = this.ni.getType();
            // Same mapping as onConnectionChange: TYPE_WIFI gives 1, TYPE_MOBILE gives 2, and
            // another type such as ethernet gives 3.
            switch (this.prevConnType) {
                case -1:
                    this.currNetType = 0;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    this.currNetType = 2;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    this.currNetType = 1;
                    break;
                default:
                    this.currNetType = 3;
            }
        }
    }

    /**
     * Maps a ConnectivityManager type, or -1 for none, to currNetType and sends it to Unity as
     * {"type": n} under netChange. For example, TYPE_MOBILE sends 2.
     */
    protected void onConnectionChange(int connType) {
        switch (connType) {
            case -1:
                this.currNetType = 0;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                this.currNetType = 2;
                break;
            case ConnectivityManager.TYPE_WIFI:
                this.currNetType = 1;
                break;
            default:
                this.currNetType = 3;

        }
        JSONObject object = new JSONObject();

        // Reads the value back through getThiz(), which is the activity created most recently.
        int type = FYActivity.getThiz().getCurrNetType();
        try {
            object.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FYJavaUnityBridge.callUnity(FYJavaUnityBridge.buildResultJson("netChange", new ResultBaseJson(0, object)));
    }

    /**
     * The static FlashHandler. It is handed to the bridge by displayGameUi, and FlashHandler and
     * GifRunnable post delayed splash removals on it.
     */
    static Handler handler;

    public int getCurrBattery() {
        return this.currBattery;
    }

    public int getCurrNetType() {
        return this.currNetType;
    }

    /**
     * Set by GifRunnable when the minimum splash time ends before Unity has asked for its UI.
     */
    boolean isLoadAnimFinish;
    /**
     * Set by FlashHandler when the display-game-UI message arrives.
     */
    boolean isShowGameUIRecv = false;
    /**
     * Minimum splash time in milliseconds, also used as the delay posted by initGif.
     */
    static final int FLASH_MIN_LAST_TIME = 2000;
    long flashStartTime = 0;
    /**
     * Time the splash removal was decided, written by whichever of FlashHandler and GifRunnable
     * handles the later of the two events.
     */
    long falshEndTime = 0;
    public static Activity currentActivity;

    /**
     * Entry point for calls from Unity. It checks tag against fixed strings in order and returns
     * the bridge's string answer, an empty string for calls whose bridge method returns nothing
     * here, or "no this tag" for any other tag. data is passed unchanged to the bridge methods
     * that take it.
     */
    public static String unityCall(String tag, String data) {
        //接收unity的调用
        Log.d(TAG, "unityCall: tag:" + tag + "|param:" + data);

        if ("displayGameUi".equals(tag)) {
            //游戏界面准备完毕，可以显示
            FYJavaUnityBridge.displayGameUi(handler);
            return "";
        }

        if ("baseConfig".equals(tag)) {
            FYJavaUnityBridge.baseConfigAPI(getThiz(),FYJavaUnityBridge.getBaseConfigUrl(getThiz()));
            return "";
        }

        if ("getAppInfo".equals(tag)) {
            return FYJavaUnityBridge.getAppInfo(getThiz());
        }

        if ("sdkInit".equals(tag)) {
            FYJavaUnityBridge.sdkInit(data, getThiz());
            return "";
        }

        if ("isSdkInited".equals(tag)) {
            return FYJavaUnityBridge.isSDKInited(getThiz());
        }

        if ("login".equals(tag)) {//登陆
            FYJavaUnityBridge.login(data, getThiz());
            return "";
        }

        if ("logout".equals(tag)) {
            return FYJavaUnityBridge.logout(getThiz());
        }
        if ("openTable".equals(tag)) {
            return FYJavaUnityBridge.openTable(getThiz());
        }

        if ("isThirdClientInstalled".equals(tag)) {
            return FYJavaUnityBridge.isThirdClientInstalled(getThiz());
        }

        if ("exit".equals(tag)) {
            FYJavaUnityBridge.exit(getThiz());
            return "";
        }
        if ("pay".equals(tag)) {
            FYJavaUnityBridge.pay(data, getThiz());
            return "";
        }
        if ("copy".equals(tag)) {//剪帖板
            FYJavaUnityBridge.copy(data, getThiz());
            return "";
        }
        if ("paste".equals(tag)) {//剪帖板
            FYJavaUnityBridge.paste(getThiz());
            return "";
        }
        if ("get_location".equals(tag)) {
            return FYJavaUnityBridge.locate(getThiz());
        }
        if ("share".equals(tag)) {
            FYJavaUnityBridge.share(data, getThiz());
            return "";
        }
        if ("openSysConfig".equals(tag)) {
            FYJavaUnityBridge.openSysConfig(getThiz());
            return "";
        }
        if ("record".equals(tag)) {
            FYJavaUnityBridge.record(data, getThiz());
            return "";
        }
        if ("photo".equals(tag)) {
            FYJavaUnityBridge.photo(data, getThiz());
            return "";
        }
        if ("install".equals(tag)) {
            FYJavaUnityBridge.install(data, getThiz());
            return "";
        }
        if ("cacheManager".equals(tag)) {
            //获取本地数据缓存
            return FYJavaUnityBridge.cache(data, getThiz());
        }
        if ("accountCheck".equals(tag)) {
            //账户信息验证
            FYJavaUnityBridge.accountCheck(getThiz(), data);
            return "";
        }
        if ("accountBind".equals(tag)) {
            //账户绑定
            FYJavaUnityBridge.accountBind(getThiz(), data);
            return "";
        }
        if ("userMobileSet".equals(tag)) {
            //电话号码设置
            FYJavaUnityBridge.mobileSet(getThiz(), data);
            return "";
        }
        if ("userPasswordSet".equals(tag)) {
            //密码设置
            FYJavaUnityBridge.pwdSet(getThiz(), data);
            return "";
        }
        if ("userFindPassWord".equals(tag)) {
            //密码找回
            FYJavaUnityBridge.findPwd(getThiz(), data);
            return "";
        }
        if ("smsSend".equals(tag)) {
            //短信发送
            FYJavaUnityBridge.smsSend(getThiz(), data);
            return "";
        }
        if ("getCacheUser".equals(tag)) {
            //获取缓存用户信息
            FYJavaUnityBridge.getCacheUser(getThiz(), data);
            return "";
        }
        if ("setCacheUser".equals(tag)) {
            //设置缓存用户信息
            FYJavaUnityBridge.setCacheUser(getThiz(), data);
            return "";
        }
        if ("getSignal".equals(tag)) {
            //获取信号强度
            return FYJavaUnityBridge.getSignal(getThiz(), data);
        }
        if ("setExceptionConfig".equals(tag)) {
            //上报异常信息
            FYJavaUnityBridge.setExceptionConfig(getThiz(), data);
            return "";
        }
        if ("getMaxAspect".equals(tag)) {
            return FYJavaUnityBridge.getMaxAspect(getThiz());
        }

        if ("getBattery".equals(tag)) {
            //返回当前电量
            return FYJavaUnityBridge.getBattery();
        }

        if ("screenTopHeight".equals(tag)) {
            return FYJavaUnityBridge.getScreenTopHeight();
        }

        if ("nciicCheck".equals(tag)) {
            FYJavaUnityBridge.nciicCheck(getThiz(),data);
            return "";
        }

        if ("smsMsgNewAli".equals(tag)) {
            FYJavaUnityBridge.smsMsgNewAli(getThiz(),data);
            return "";
        }

        if ("smsCodeCheck".equals(tag)) {
            FYJavaUnityBridge.smsCodeCheck(getThiz(),data);
            return "";
        }

        // Returned for an unknown tag, so Unity can tell a missing handler from an empty answer.
        return "no this tag";
    }

    /**
     * Last display rotation reported to Unity, shared with OrientationListener. It is ROTATION_90
     * until initOrientationChangedListener reads the real value.
     */
    int lastOrit = Surface.ROTATION_90;

    /**
     * Asks the server for the notch height only when none is cached under key_phoneNotchHeight.
     * NotchHeightCallback stores a positive height, so later launches skip the request, while a
     * reply with no height leaves the cache empty and asks again next launch.
     */
    public void getPhoneNotchHeight(){

        String phoneNotchHeight =   PreferenceUtils.getString(getApplicationContext(),"key_phoneNotchHeight");
        if(TextUtils.isEmpty(phoneNotchHeight)){

            BaseConfigParams baseConfigParams = new BaseConfigParams();
            baseConfigParams.setMobileMode(FYSDK.getDeviceInfo().getMobileMode());
            String url;
            // A JALVEREN_NET_TYPE_KEY value of "0" picks the first address. Anything else,
            // including missing meta-data (which String.valueOf turns into "null"), picks the
            // second. /mjService is then appended to either one.
            String metaData = String.valueOf(PkgUtils.getMetaData(this, "JALVEREN_NET_TYPE_KEY"));

            url = metaData.equals("0") ? "http://192.168.1.232:8888/ttmjChangeService" : "https://api.gameservice.example";

            url += "/mjService";

            // Sets the base URL in the shared SDK config before the request is made.
            FYSDK.getSdkConfig().setBaseUrl(url);

            FYSDK.getInstance().getPhoneNotchHeight(this, baseConfigParams, new NotchHeightCallback(this));


        }

    }


}
