package cn.veltelio.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.veltelio.common.http.Md5Util;

/**
 * Device and app facts sent with every request. Values that cannot be read come back as "".
 */
public class DeviceInfo {
    /**
     * The preference key of the stored fingerprint. Under another key the stored value is not
     * found, so a new one is computed and stored.
     */
    private static final String FINGERPRINT_KEY = "mw_fingerprint";

    /**
     * Returns "" when the package lookup fails or the package has no versionName, so it is never
     * null.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The ANDROID_ID of the device.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * "pad" for large screens, otherwise "phone".
     */
    public static String getDeviceType(Context context) {
        // Only the size bits of screenLayout are compared. LARGE and XLARGE give "pad"; UNDEFINED,
        // SMALL and NORMAL give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * The SIM operator code (MCC+MNC), e.g. "46000".
     */
    public static String getCarrierCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both come back as "".
        String code = manager != null ? manager.getSimOperator() : null;
        return code != null ? code : "";
    }

    /**
     * "wifi" or "mobile" for the active network ("other" for any other kind), "none" when nothing
     * is connected, "" when the state cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // No active network, or one that is still connecting, counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * MD5 of the device's fixed facts. It is kept in the preferences while the disk cache is
     * enabled, so it stays the same even if one of those facts changes.
     */
    public static String getFingerprint(Context context) {
        SharedPrefHelper prefHelper = SharedPrefHelper.getInstance();
        String fingerprint = prefHelper.getStringOrEmpty(FINGERPRINT_KEY);
        // A stored value wins over the live facts, so a later change of model or screen size keeps
        // the old fingerprint.
        if (EmptyUtils.isNotEmpty(fingerprint)) {
            return fingerprint;
        }
        // The facts are joined with no separator before hashing. For example, id "a1", brand "B",
        // model "M", manufacturer "X" and screen "1080x1920" hash "a1BMX1080x1920".
        fingerprint = Md5Util.md5(getDeviceId(context) + getBrand() + getModel() + getManufacturer() + getScreenSize(context));
        // With the disk cache off nothing is stored, so every call hashes the current facts again.
        if (prefHelper.isDiskCacheEnable()) {
            prefHelper.putStringValue(FINGERPRINT_KEY, fingerprint);
        }
        return fingerprint;
    }

    /**
     * Computes and stores the fingerprint once at init, before any request needs it.
     */
    public static void ensureFingerprint(Context context) {
        // The return value is dropped; only the side effect of storing is wanted.
        getFingerprint(context);
    }

    /**
     * Called once events have been sent: the first launch is over.
     */
    public static void markFirstTime() {
        SharedPrefHelper.getInstance().clearFirstLaunch();
    }
}
