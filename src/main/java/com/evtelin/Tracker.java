/*
 * Static entry point that registers an app install once. start stores its arguments in static
 * fields, then checks connectivity and the "launch" flag in the private "tracking" preferences.
 * sendRegistration then builds a DeviceInfo URL and enqueues a GET; its LaunchCallback sets the
 * flag on success. The static fields are shared with LaunchCallback, so start must run before any
 * callback fires. Handler messages report outcomes: 3 for no network here, and 1 or 2 from the
 * callback in test mode. clearLaunchFlag resets the flag to "0" so that the next start registers
 * again.
 */
package com.evtelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Android 广告跟踪SDK
 */
public class Tracker {

    private static final OkHttpClient httpClient = new OkHttpClient();
    static Context appContext;

    private static String uid;
    private static String channel;
    private static String appName = "testingapp";//测试版本的APP名字

    private static final String REGISTER_URL_TEMPLATE =  "http://app.tracker-host.example/apk/reg.php?res=%s&uid=%s&app_name=%s&channel=%s";

    private static final String IP_INFO_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

    /**
     * Base URL passed to DeviceInfo, which appends the full query to it.
     */
    private static   String REGISTER_URL ="http://app.tracker-host.example/apk/reg.php";

    static boolean testMode =false;//标准版false    测试版true

    static Handler handler;

    /**
     * 安装标记清零方便后续测试
     *
     * @param context
     */
    @SuppressWarnings("unused")
    public static void clearLaunchFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("launch", "0");
        editor.commit();
    }


    /**
     * 创建新会话
     *
     * @param context
     *            这是当前应用程序
     *
     * @param handler_
     *            接收结果消息的Handler，测试模式下不能为空
     *
     * @param isTestMode_
     *           true为调试模式，传false为标准模式
     *
     * @param uid_
     *            用户ID
     *
     * @param channel_
     *            渠道号标识符
     *
     * @param apkName
     *            应用名称
     */
    public static void start(Context context, Handler handler_,boolean isTestMode_ ,String uid_, String channel_, String apkName ) throws Exception {

        // Fields are assigned before any check, so they stay set even after an early return.
        uid  = uid_  ;
        channel   = channel_ ;
        appContext = context  ;
        appName = apkName;
        handler = handler_ ;
        testMode = isTestMode_;

        // In test mode a null handler stops here with a toast and no request, because
        // LaunchCallback posts to the handler in test mode.
        if(testMode){
            if(handler_ == null){
                Toast.makeText(context,"Error:测试模式Handler不能为空/null",Toast.LENGTH_LONG).show();
                return;
            }
        }
        if(testMode){
            Toast.makeText(context,"Tips:正式环境请务必关闭测试模式!",Toast.LENGTH_LONG).show();
        }

        if (!isNetworkAvailable(appContext)) {//网络不可用时通知Handler
            Message msg = new Message();
            msg.what = 3;
            if (handler != null) {// 标准模式下可以不传Handler
                handler.sendMessage(msg);
            }
            return;
        }

        SharedPreferences prefs = appContext.getSharedPreferences("tracking", Context.MODE_PRIVATE);//存储在私有路径下
        // A missing key reads as "0", so a fresh install registers.
        String launchFlag = prefs.getString("launch", "0");
        if (!launchFlag.equals("0")) {//launch不为0说明已经注册过了 无需再注册
            return;
        }
        // The APK scan and device collection run on the caller's thread; only the HTTP call runs
        // on OkHttp's threads.
        sendRegistration();


    }

    /**
     * 发送注册请求
     */
    private static void sendRegistration() throws Exception {
        DeviceInfo deviceInfo ;// 类初始化后自动收集设备信息

        // Test mode prefixes every value with "testing-"; an empty APK channel becomes just
        // "testing-".
        if ( testMode){
            deviceInfo = new DeviceInfo(appContext,REGISTER_URL,"testing-" + readApkChannel(appContext),"testing-" + uid,"testing-" + appName,"testing-" +  channel);
        }else {
            deviceInfo = new DeviceInfo(appContext,REGISTER_URL,readApkChannel(appContext), uid, appName, channel);
        }

        Request request = new Request.Builder()
                .url(deviceInfo.toString())
                .build();
        // Asynchronous, so start returns before the response arrives; a second start before then
        // still reads "0" and sends again.
        httpClient.newCall(request).enqueue(new LaunchCallback());
    }

    /**
     * 读取APK渠道号
     * @param context
     * @return
     */
    private static String readApkChannel(Context context) {
        // Scans the installed APK's zip entries for the first name starting with
        // META-INF/mulchannel and returns the text after that name's first underscore.
        String apkFile = context.getApplicationInfo().sourceDir;
        String channelEntry = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/mulchannel")) {
                    channelEntry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An IO error leaves channelEntry empty, so the method returns an empty string.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: "META-INF/mulchannel_abc_1" splits into three parts; skipping the first part's
        // length plus one returns "abc_1". With no entry, or no text after an underscore, there
        // are fewer than two parts and the result is empty.
        String[] nameParts = channelEntry.split("_");
        if(nameParts == null || nameParts.length < 2) {
            return "";
        }

        return channelEntry.substring(nameParts[0].length() + 1);
    }

    /**
     * 看看目前是否有网络访问
     *
     * @return 如果存在通信介质则为true
     */

    private static boolean isNetworkAvailable(Context ctx) {
        // A null context, or no active network, counts as unavailable.
        if (ctx != null ) {
            ConnectivityManager mgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}
