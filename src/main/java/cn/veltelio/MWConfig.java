/*
 * Chainable setup object that stores SDK switches as SharedPrefHelper flags and keeps one
 * process-wide application context. Construction, and the first static init given a context, reset
 * six flags to defaults: startup and crash on; custom web title bar, web broadcast, fragment pages
 * and share SDK off. Setters must therefore run after construction, and each returns this for
 * chaining. When no context was given, getContext looks up the current application through
 * ActivityThread.
 */
package cn.veltelio;

import android.content.Context;
import android.os.Build;

import cn.veltelio.common.reflect.Reflector;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.SharedPrefHelper;

public class MWConfig {
    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;
    public static final int MODE_AUTO = 2;
    /**
     * Shared by all instances and read by getContext; volatile so that a context stored on one
     * thread is seen on others.
     */
    private static volatile Context appContext;

    public MWConfig(Context context) {
        initContext(context);
    }

    /**
     * Synchronized on the class. On API 14 and above, a null context is replaced by
     * ActivityThread.currentApplication; below that, appContext is left unchanged. The six flags
     * are reset in every case, even when no context was found.
     */
    private synchronized static void initContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            appContext = Reflector.on("android.app.ActivityThread").call("currentApplication").get();
        }
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
        sharedPrefHelper.setStartupFlag(true);
        sharedPrefHelper.setCrashEnabled(true);
        sharedPrefHelper.setCustomWebTitleBar(false);
        sharedPrefHelper.setWebBroadcast(false);
        sharedPrefHelper.setPageWithFragment(false);
        sharedPrefHelper.setShareSdk(false);
    }

    public static Context getContext() {
        // Lazy lookup. If reflection yields null, null is returned and the lookup is tried again
        // on the next call.
        if (appContext == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            appContext = Reflector.on("android.app.ActivityThread").call("currentApplication").get();
        }
        return appContext;
    }

    /**
     * Calls initContext only for a non-null context while no context is known. Later calls, or
     * calls after getContext already found one, keep the existing context and flags; the
     * constructor, by contrast, always resets them.
     */
    public static void init(Context context) {
        if (context != null && appContext == null) {
            initContext(context);
        }
    }

    /**
     * 设置是否需要监测log
     *
     * @param debugMode true 需要监测,false 不需要监测
     */
    public MWConfig setDebugMode(boolean debugMode) {
        // The debug switch is stored as the startup flag, which Logger reads; initContext sets it
        // to true by default.
        SharedPrefHelper.getInstance().setStartupFlag(debugMode);
        return this;
    }

    /**
     * 设置是否需要监测log
     *
     * @param debugMode true 需要监测,false 不需要监测
     * @deprecated use {@link #setDebugMode(boolean)}
     */
    @Deprecated
    public MWConfig setLegacyDebugMode(boolean debugMode) {
        setDebugMode(debugMode);
        return this;
    }

    /**
     * 设置分配的AppKey
     */
    public MWConfig setAppKey(String appkey) {
        CommonUtils.setAppId(appkey);
        return this;
    }

    /**
     * 设置是否开启崩溃日志收集，默认收集
     */
    public MWConfig setCollectDeviceInfo(boolean flag) {
        // Despite the name, this switches the crash flag, which construction turns on.
        SharedPrefHelper.getInstance().setCrashEnabled(flag);
        return this;
    }

    /**
     * 设置对H5链接进行监控
     */
    public MWConfig setLinkCheck(boolean b) {
        // Writes the same web broadcast flag as setLegacyLinkCheck and enableDefaultSettings.
        SharedPrefHelper.getInstance().setWebBroadcast(b);
        return this;
    }

    /**
     * 设置默认所有参数
     *
     * @deprecated use {@link #setLinkCheck(boolean)}  and {@link #setAutoTrack(boolean)}
     */
    @Deprecated
    public MWConfig enableDefaultSettings() {
        SharedPrefHelper.getInstance().setWebBroadcast(true); //是否监听h5链接
        return this;
    }

    /**
     * 设置监控H5链接
     * @deprecated use {@link #setLinkCheck(boolean)}
     */
    @Deprecated
    public MWConfig setLegacyLinkCheck(boolean b) {
        SharedPrefHelper.getInstance().setWebBroadcast(b);
        return this;
    }

    /**
     * 设置是否打开WebView时拿到线上链接的title
     */
    public MWConfig setAutoTrack(boolean b) {
        // Switches the custom web title bar flag, the same flag that setLegacyAutoTrack and
        // enableAutoTrackDefault write.
        SharedPrefHelper.getInstance().setCustomWebTitleBar(b);
        return this;
    }

    /**
     * 设置是否打开WebView时拿到线上链接的title
     * @deprecated use {@link #setAutoTrack(boolean)}
     */
    @Deprecated
    public MWConfig setLegacyAutoTrack(boolean b) {
        SharedPrefHelper.getInstance().setCustomWebTitleBar(b);
        return this;
    }

    /**
     * 设置所有自动采集
     * 等效setAutoTrack(true)
     * @deprecated use {@link #setAutoTrack(boolean)}
     */
    @Deprecated
    public MWConfig enableAutoTrackDefault() {
        SharedPrefHelper.getInstance().setCustomWebTitleBar(true);
        return this;
    }

    /**
     * 设置是否输出log
     */
    public MWConfig setShowLog(boolean debugMode) {
        // Log output is switched by the startup flag, as setDebugMode does.
        SharedPrefHelper.getInstance().setStartupFlag(debugMode);
        return this;
    }

    /**
     * 设置默认的渠道
     */
    public MWConfig setChannel(String channel) {
        // The manifest's MW_CHANNEL, when present, is used before this channel.
        SharedPrefHelper.getInstance().setChannel(channel);
        return this;
    }

    /**
     * 设置是否开启设备指纹缓存
     */
    public MWConfig setCacheEnabled(boolean isCacheEnabled) {
        SharedPrefHelper.getInstance().setDiskCacheEnable(isCacheEnabled);
        return this;
    }

    /**
     * 保持默认
     */
    @Deprecated
    public MWConfig keepDefault() {
        // Changes nothing and only returns this for chaining.
        return this;
    }

    /**
     * 设置SDK模式，超出范围的值按MODE_DISABLED处理
     */
    public MWConfig setMode(int mode) {
        // Example: setMode(5) or setMode(-1) becomes MODE_DISABLED. Only MODE_ENABLED turns the
        // share SDK flag on; MODE_AUTO leaves it off, just as MODE_DISABLED does.
        if (mode < MODE_DISABLED || mode > MODE_AUTO) {
            mode = MODE_DISABLED;
        }

        if (mode == MODE_ENABLED) {
            SharedPrefHelper.getInstance().setShareSdk(true);
        } else {
            SharedPrefHelper.getInstance().setShareSdk(false);
        }
        return this;
    }


}
