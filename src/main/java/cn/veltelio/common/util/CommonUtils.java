/*
 * Static helpers shared by the SDK: reading manifest meta-data, caching the app id and channel,
 * showing one progress dialog at a time, checking permissions, and assembling the device
 * description sent with requests. buildUserAgent writes that description as a
 * "(VelteLio;key/value;...)" string, and buildParams writes it as a JSON object. Both draw on
 * DeviceInfo, SharedPrefHelper and getAppId, so MWConfig.getContext() must return a context before
 * either is called. appId, channel, cachedSendBatch and cachedParams are static and filled lazily
 * on first use. progressDialog is the single dialog slot shared by the show and dismiss methods.
 */
package cn.veltelio.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltelio.MWConfig;
import cn.veltelio.common.log.Logger;

public class CommonUtils {
    /**
     * The one dialog currently shown by showProgressDialog, or null once it has been dismissed.
     */
    private static ProgressDialog progressDialog;
    /**
     * Filled from the manifest meta-data MW_APPID by getAppId, or set directly by setAppId.
     */
    private static String appId = null;// appId
    /**
     * Filled from the manifest meta-data MW_CHANNEL by getChannel.
     */
    private static String channel = null;
    /**
     * Cached copies of values used for every request: the batch size from getSendBatch and
     * the parameter object from buildParams.
     */
    private static int cachedSendBatch;
    /**
     * A zero cachedSendBatch means it is not yet loaded; cachedParams stays null until buildParams
     * first runs.
     */
    private static JSONObject cachedParams;

    /**
     * @return 当前时间戳 s
     */
    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds, e.g. 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return 当前时间戳 s
     */
    public static String currentTimestamp() {
        // Same seconds value as currentTimeSeconds, returned as its decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * @param name meta-data名称
     * @return 读取manifest中meta-data定义的值
     */
    public static String readMetaData(String name) {
        // Returned unchanged when the name is empty or the package lookup fails.
        String result = "";
        if (EmptyUtils.isEmpty(name)) {
            return result;
        }

        try {
            ApplicationInfo appInfo = MWConfig.getContext().getPackageManager()
                    .getApplicationInfo(MWConfig.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getString returns null for a missing key, so the result can be null here.
                result = appInfo.metaData.getString(name);
                if (EmptyUtils.isNotEmpty(result)) {
                    // Surrounding whitespace in the manifest value is removed; a null or empty
                    // value is left as it is.
                    result = result.trim();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // At this point result still holds "", so the logged value is empty.
            Logger.e("please make sure the " + name + " in AndroidManifest.xml is right! " + name + " = " + result);
        }
        return result;
    }

    public static String getAppId() {
        // An empty cached id is read again from the manifest on every call until a non-empty value
        // is found. Once it is set, the cached value is returned without touching the manifest.
        if (EmptyUtils.isEmpty(appId)) {
            appId = readMetaData("MW_APPID");
        } else {
            return appId;
        }
        return appId;
    }

    /**
     * An app key set in code (MWConfig.setAppKey) is used instead of the manifest's MW_APPID.
     */
    public static void setAppId(String key) {
        // Replaces the cached value, so later getAppId calls return key without reading the
        // manifest, unless key is empty.
        appId = key;
    }

    public static String getChannel() {

        // Same lazy pattern as getAppId, keyed on MW_CHANNEL.
        if (EmptyUtils.isEmpty(channel)) {
            channel = readMetaData("MW_CHANNEL");
        } else {
            return channel;
        }
        return channel;
    }

    public static void showProgressDialog(Activity activity,
                                          String msg, boolean isFinish) {
        // Closing any earlier dialog first keeps at most one dialog in the static field.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        // Cancelling the dialog, for example with the back key, runs ProgressCancelListener, which
        // finishes the activity when isFinish is true.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(
                isFinish, activity));
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second call do nothing.
            progressDialog = null;
        }
    }

    /**
     * 全面检查Permission 6.0+
     *
     * @param context
     * @param permission
     * @return if true have the permission
     */
    public static boolean checkPermission(Context context,
                                           String permission) {
        boolean result = true;
        if (context == null) {
            // A null context falls back to the SDK's stored context.
            context = MWConfig.getContext();
        }
        // Below Android 6.0 permissions are granted at install time, so the package manager's
        // record for this app is checked. From 6.0 on, checkSelfPermission also reflects runtime
        // grants.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (context.getApplicationContext().getPackageManager()
                    .checkPermission(permission,
                            context.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            result = false;
        }
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isTimestamp(String DateStr) {
        if (EmptyUtils.isEmpty(DateStr)) {
            return false;
        }
        // matches() requires the whole string to be exactly 10 digits (seconds) or 13 digits
        // (milliseconds), e.g. "1234567890" passes and "12345" fails.
        Pattern p = Pattern.compile("([0-9]{10}|[0-9]{13})",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(DateStr);
        return m.matches();
    }

    /**
     * 如果是中文返回第一个 英文返回第二个
     *
     * @param chnStr
     * @param engStr
     */
    public static String chooseByLanguage(String chnStr, String engStr) {
        String language = java.util.Locale.getDefault().getLanguage();
        // Only the language part is compared, so any "zh" locale, whatever its region, gets
        // chnStr.
        return "zh".equalsIgnoreCase(language)?chnStr:engStr;
    }

    /**
     * 传输http访问时的UA 格式为 (VelteLio;av/1.0;m/GT-S5301;mf/Samsung;b/samsung;sr/320x480;
     * ak/YOUR_APP_KEY)
     *
     * @return String
     */
    public static String buildUserAgent(StringBuilder sb) {
        // Passing null leaves out the trailing "k/" segment.
        return buildUserAgent(sb, null);
    }

    /**
     * 传输http访问时的UA 格式为 (VelteLio;av/1.0;m/GT-S5301;mf/Samsung;b/samsung;sr/320x480;
     * ak/YOUR_APP_KEY;k/uuid)
     *
     * @param sb
     * @return String
     */
    public static String buildUserAgent(StringBuilder sb, String uuid) {
        if (sb == null) {
            // A caller's builder is appended to, so any text already in it stays in front of the
            // "(" in the result.
            sb = new StringBuilder();
        }
        sb.append("(");
        sb.append("VelteLio;");
        if (!TextUtils.isEmpty(DeviceInfo.getVersionName(MWConfig.getContext()))) {
            sb.append("av/");
            sb.append(DeviceInfo.getVersionName(MWConfig.getContext()));
            sb.append(";");
        }
        // The literal is never empty, so the "sv/4.1" segment is always written.
        if (!TextUtils.isEmpty("4.1")) {
            sb.append("sv/");
            sb.append("4.1");
            sb.append(";");
        }
        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getUserMd5())) {
            sb.append("uid/");
            sb.append(SharedPrefHelper.getInstance().getUserMd5());
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getFingerprint(MWConfig.getContext()))) {
            sb.append("fp/");
            sb.append(DeviceInfo.getFingerprint(MWConfig.getContext()));
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getDeviceId(MWConfig.getContext()))) {
            sb.append("d/");
            sb.append(DeviceInfo.getDeviceId(MWConfig.getContext()));
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getModel())) {
            sb.append("m/");
            sb.append(DeviceInfo.getModel());
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getManufacturer())) {
            sb.append("mf/");
            sb.append(DeviceInfo.getManufacturer());
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getBrand())) {
            sb.append("b/");
            sb.append(DeviceInfo.getBrand());
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getCarrierCode(MWConfig.getContext()))) {
            sb.append("c/");
            sb.append(DeviceInfo.getCarrierCode(MWConfig.getContext()));
            sb.append(";");
        }
        if (!TextUtils.isEmpty(DeviceInfo.getScreenSize(MWConfig.getContext()))) {
            sb.append("sr/");
            sb.append(DeviceInfo.getScreenSize(MWConfig.getContext()));
            sb.append(";");
        }
        // getAppId may read the manifest here on first use.
        if (!TextUtils.isEmpty(getAppId())) {
            sb.append("ak/");
            sb.append(getAppId());
            sb.append(";");
        }
        if (!TextUtils.isEmpty(uuid)) {
            sb.append("k/");
            sb.append(uuid);
            sb.append(";");
        }
        // Every segment ends in ";" and "VelteLio;" is always written, so the last character is
        // always ";". Swapping it for ")" closes the string, e.g. "(VelteLio;sv/4.1;" becomes
        // "(VelteLio;sv/4.1)".
        sb.replace(sb.length() - 1, sb.length(), ")"); // 以")"结尾
        return sb.toString();
    }

    /**
     * 提取主域名
     *
     * @param url
     */
    public static String extractDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String regexStr = "[^\\.]+(\\.com\\.cn|\\.net\\.cn|\\.org\\.cn|\\.gov\\.cn|\\.com|\\.net|\\.cn|\\.org|\\.cc|\\.me|\\.tel|"
                + "\\.mobi|\\.asia|\\.biz|\\.info|\\.name|\\.tv|\\.hk|\\.公司|\\.中国|\\.网络)";
        Pattern p = Pattern.compile(regexStr);
        Matcher matcher = p.matcher(url);
        // Only the first match is returned; a URL with none of the listed suffixes gives "".
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    public static int getSendBatch() {
        // Zero counts as not loaded, so a stored batch size of 0 is read from preferences again on
        // every call.
        if (cachedSendBatch == 0) {
            cachedSendBatch = SharedPrefHelper.getInstance().getSendBatch();
        }
        return cachedSendBatch;
    }

    public static JSONObject buildParams(String key) {
        try {
            // Once built, the same object is returned on every later call and only "k" is
            // refreshed. An empty key leaves the previous "k" in place.
            if (EmptyUtils.isNotEmpty(cachedParams)) {
                if (!TextUtils.isEmpty(key)) {
                    cachedParams.put("k", key);
                }
                return cachedParams;
            }
            // On the first call each field is read once from DeviceInfo and preferences and kept
            // for later calls.
            cachedParams = new JSONObject();
            SharedPrefHelper prefHelper = SharedPrefHelper.getInstance();
            cachedParams.put("ak", getAppId());
            cachedParams.put("av", DeviceInfo.getVersionName(MWConfig.getContext()));
            cachedParams.put("sv", "4.1");
            if (!TextUtils.isEmpty(key)) {
                cachedParams.put("k", key);
            }
            if (!TextUtils.isEmpty(prefHelper.getUserMd5())) {
                cachedParams.put("uid", prefHelper.getUserMd5());
            }
            // Coordinates are added only when a latitude is stored; longitude is then written as
            // stored, which may be empty.
            if (!TextUtils.isEmpty(prefHelper.getStringOrEmpty("latitude"))) {
                cachedParams.put("lat", prefHelper.getStringOrEmpty("latitude"));
                cachedParams.put("lng", prefHelper.getStringOrEmpty("longitude"));
            }
            cachedParams.put("fp", DeviceInfo.getFingerprint(MWConfig.getContext()));
            cachedParams.put("d", DeviceInfo.getDeviceId(MWConfig.getContext()));
            cachedParams.put("os", DeviceInfo.getPlatform());
            cachedParams.put("sr", DeviceInfo.getScreenSize(MWConfig.getContext()));
            cachedParams.put("re", prefHelper.getCityCode());
            cachedParams.put("t", DeviceInfo.getDeviceType(MWConfig.getContext()));
            cachedParams.put("pn", DeviceInfo.getPackageName(MWConfig.getContext()));
            cachedParams.put("dt", DeviceInfo.getDeviceType(MWConfig.getContext()));
            cachedParams.put("osv", DeviceInfo.getOsVersion());
            cachedParams.put("m", DeviceInfo.getModel());
            cachedParams.put("mf", DeviceInfo.getManufacturer());
            cachedParams.put("im", DeviceInfo.getDeviceId(MWConfig.getContext()));
            cachedParams.put("nw", DeviceInfo.getNetworkType(MWConfig.getContext()));
            cachedParams.put("c", DeviceInfo.getCarrierCode(MWConfig.getContext()));
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever cachedParams holds is returned.
            e.printStackTrace();
        }
        return cachedParams;
    }

}
