/*
 * Gathers device facts into the DeviceInfo that FYSDK shares, and turns the cached install record
 * into updated JSON. init reads Build, system settings, telephony, display and locale values, then
 * tries location last. getBaseInfo later copies model, OS version and imei back out of that same
 * DeviceInfo, so it sees them only after init has run. The install record keeps one entry per
 * game, each with source-id and version lists that only grow; getBaseInfo adds what is missing and
 * overwrites the top-level fields with this start's values.
 */
package com.jalveren.gamesdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.BaseInfo;
import com.jalveren.gamesdk.model.DescBean;
import com.jalveren.gamesdk.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Fills FYSDK's DeviceInfo, and builds the install record (BaseInfo) that cacheManager keeps.
 */
public class DeviceUtil {
    private static final String TAG = "pu->device";

    /**
     * Each call overwrites the shared DeviceInfo fields it reaches. Fields it cannot read, because
     * there is no telephony service, no location permission or no fix, keep whatever DeviceInfo
     * held before.
     */
    public static void init(Activity activity) {
        DeviceInfo info = FYSDK.getDeviceInfo();
        String imei = getDeviceImei(activity);
        // The same id, IMEI or ANDROID_ID, goes into both deviceId and imei.
        info.setDeviceId(imei);
        info.setImei(imei);
        info.setMobileMode(Build.MODEL);
        info.setMobileModel(Build.MODEL);
        info.setDeviceModel(Build.MODEL);
        info.setDeviceBrand(Build.BRAND);
        info.setDeviceName(Build.DEVICE);
        info.setDeviceOs(Build.VERSION.RELEASE);
        info.setMobileSystem(Build.VERSION.RELEASE);
        info.setMobileVersion(Build.VERSION.RELEASE);
        info.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
        // Stored as getNetType's 0–3 code in text form, e.g. "1" on Wi-Fi.
        info.setNetType(String.valueOf(getNetType(activity)));
        info.setAppVersion(PkgUtils.getAppVersionName(activity));
        info.setAppName(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.setAndroidId(androidId);
        // nameUUIDFromBytes gives an MD5 name-based UUID, so the same ANDROID_ID yields the same
        // UUID on every start. String.valueOf turns a null id into "null", which maps to one fixed
        // UUID.
        info.setUuid(UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        info.setScreenSize(dm.widthPixels + "*" + dm.heightPixels);
        info.setLanguage(Locale.getDefault().getLanguage());
        info.setTimeZone(TimeZone.getDefault().getID());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the three operator fields are left untouched.
        if (tm != null) {
            info.setSimOperator(tm.getSimOperator());
            info.setNetworkOperator(tm.getNetworkOperator());
            info.setOperatorName(tm.getNetworkOperatorName());
        }
        // Runs last so a location failure cannot stop the fields above from being set.
        initLocation(activity, info);
        Log.w(TAG, "init: deviceInfo->" + info);
    }

    /**
     * The IMEI where the platform still gives it; since Android 10 it is refused to ordinary apps,
     * and ANDROID_ID stands in.
     */
    public static String getDeviceImei(Context context) {
        // getDeviceId throws SecurityException when the app may not read it; the catch turns that
        // into the ANDROID_ID fallback.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // An empty string counts as no IMEI.
            if (imei != null && imei.length() > 0) {
                return imei;
            }
        } catch (Exception e) {
            Log.w(TAG, "getDeviceImei: " + e);
        }
        // This may be null too, and init stores whatever comes back.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The install record after this start, as JSON. type (see BaseInfoThread): 1000 no record yet,
     * 1001 this game not recorded, 1002 all recorded, 1003 this version missing, 1004 this source
     * id missing. params holds the record read from the cache and the index of this game in it.
     */
    public static String getBaseInfo(Activity activity, int type, Map params) {
        String gameId = PkgUtils.getMetaData(activity, "JALVEREN_GAMEID_KEY");
        String sourceId = PkgUtils.getMetaData(activity, "JALVEREN_SOURCE_ID_KEY");
        String versionName = PkgUtils.getAppVersionName(activity);
        // For any type but 1000, params must hold the cached record under "baseInfoFromCache";
        // without it baseInfo is null and the next access throws NullPointerException.
        BaseInfo baseInfo = type == 1000 ? new BaseInfo() : (BaseInfo) params.get("baseInfoFromCache");
        if (type == 1000) {
            baseInfo.setDesc(new ArrayList<DescBean>());
        }
        // Both the no-record and the game-not-recorded cases append a fresh entry for this game
        // with empty lists, which the steps below fill.
        if (type == 1000 || type == 1001) {
            DescBean desc = new DescBean();
            desc.setGameId(gameId);
            desc.setSourceId(new ArrayList<String>());
            desc.setVersion(new ArrayList<String>());
            baseInfo.getDesc().add(desc);
        }
        // A new entry is always the last one: with two games cached, type 1001 appends at index 3
        // - 1 = 2. Types 1002 to 1004 take the index from params "location", which must be
        // present, because unboxing a missing Integer throws.
        DescBean desc = baseInfo.getDesc().get(type == 1000 || type == 1001
                ? baseInfo.getDesc().size() - 1 : (Integer) params.get("location"));
        // Repeats are harmless: for 1002 both values are already listed and nothing changes, for
        // 1003 only the version is added, and for 1004 only the source id.
        addMissing(desc.getSourceId(), sourceId);
        addMissing(desc.getVersion(), versionName);

        // The top-level fields are overwritten with this start's values each time, unlike the desc
        // lists, which accumulate.
        DeviceInfo info = FYSDK.getDeviceInfo();
        baseInfo.setGameId(gameId);
        baseInfo.setSourceId(sourceId);
        baseInfo.setVersionName(versionName);
        baseInfo.setMobileMode(info.getMobileMode());
        baseInfo.setMobileVersion(info.getMobileVersion());
        baseInfo.setNetType(String.valueOf(getNetType(activity)));
        baseInfo.setImei(info.getImei());
        return JSON.toJSONString(baseInfo);
    }

    /**
     * Keeps the list free of duplicates in first-seen order; a null value is added once like any
     * other.
     */
    private static void addMissing(List<String> list, String value) {
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    /** 0 none, 1 Wi-Fi, 2 mobile, 3 other, as FYActivity counts them. */
    private static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or one still connecting all read as 0.
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, gives 3.
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 1 : ni.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    private static void initLocation(Activity activity, DeviceInfo info) {
        boolean granted = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Recorded before the early return, so it is set even when no location is read.
        info.setLocPermission(granted ? 1 : 0);
        if (!granted) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Only enabled providers are asked, and only for their cached last fix; no new
            // location request is made.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp across all providers.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                return;
            }
            // X is longitude and Y latitude, the reverse of the argument order Geocoder takes
            // below.
            info.setLocationX(location.getLongitude());
            info.setLocationY(location.getLatitude());
            // Geocoder can block on the network and throw IOException. The catch covers that,
            // leaving the coordinates set but the address fields unchanged. At most one address is
            // asked for.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.setCountry(address.getCountryName());
                info.setProvince(address.getAdminArea());
                info.setCity(address.getLocality());
                info.setDistrict(address.getSubLocality());
                info.setStreet(address.getThoroughfare());
            }
        } catch (Exception e) {
            Log.w(TAG, "initLocation: " + e);
        }
    }
}
