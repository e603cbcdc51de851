/*
 * Reads telephony, locale, network and build identifiers from an Android Context when constructed,
 * and serialises them into a registration query URL together with a caller-supplied resource,
 * user, app name and channel. Both constructors store their inputs and then call
 * collectDeviceInfo, which fills the device fields through their setters. toString URL-encodes
 * each field and appends the query to baseUrl. collectDeviceInfo assigns the TelephonyManager
 * field before buildDeviceFingerprint runs, because that method returns an empty string when the
 * field is null. The one-argument constructor leaves baseUrl, res, uid, appName and channel null,
 * and toString writes those as the text "null".
 */
package com.evtelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * 主要功能是收集设备信息
 */
public class DeviceInfo {


    //context
    private  Context context;
    /**
     * Query values passed in by the caller; collectDeviceInfo never sets them.
     */
    private  String res;
    private  String uid;
    private  String appName;
    private  String channel;

    /**
     * Identifiers read from telephony and Settings; any of them may remain null, and deviceUuid is
     * only set when androidId, simSerialNumber and imei are all non-empty.
     */
    private  String imei;
    private  String simSerialNumber;
    private  String androidId;
    private  String deviceUuid;
    private  String language;
    private  String languageCode;
    private  String country;
    private  String operator;

    private String mac;
    private String sdk;
    private String network;
    private String model;
    private String brand;
    private String device;
    private String carrier;
    private String deviceType;
    private String deviceFingerprintId;

    /**
     * Prefix for toString; the query, which begins with '?', is appended to it directly.
     */
    private String baseUrl;

    /**
     * Kept in a field so buildDeviceFingerprint can check it after collectDeviceInfo has assigned
     * it.
     */
    private TelephonyManager telephonyManager;

    /**
     * Stores the query values before collecting, so toString can use them as soon as construction
     * returns.
     */
    public DeviceInfo(Context context, String baseUrl, String res, String uid, String appName, String channel) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.res = res;
        this.uid = uid;
        this.appName = appName;
        this.channel = channel;
        collectDeviceInfo();
    }

    /**
     * Leaves baseUrl and all caller query values null.
     */
    public DeviceInfo(Context context) {
        this.context = context;
        collectDeviceInfo();
    }


    /**
     * 采集设备信息
     */
    public void collectDeviceInfo() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If getDeviceId throws, getSimSerialNumber is skipped, so simSerialNumber stays null
            // and the deviceUuid below is not built.
            setImei(telephonyManager.getDeviceId());//IMEI 手机识别码
            setSimSerialNumber(telephonyManager.getSimSerialNumber());//SIM stands for Subscriber Identity Module
        } catch (SecurityException e) {
            //Android 10 起普通应用读取会抛 SecurityException，改用 ANDROID_ID
            setImei(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));//android系统id

        //如果以上参数都不为空，则用它们组成一个叫deviceUuid 的标识，否则不设置
        if (!(androidId == null || androidId.equals("")) && !(simSerialNumber == null || simSerialNumber.equals(""))  && !(imei == null || imei.equals(""))) {
            // The most significant 64 bits are androidId's int hash, sign-extended to long. The
            // least significant bits hold imei's hash in the upper 32 bits and simSerialNumber's
            // hash in the lower 32; the mask stops a negative hash from sign-extending over the
            // imei bits. Example: hashes 1, 2 and -1 give 0x1 and 0x00000002FFFFFFFF, which is
            // "00000000-0000-0001-0000-0002ffffffff".
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) imei.hashCode()) << 32 | (simSerialNumber.hashCode() & 0xffffffffL));
            setDeviceUuid(deviceUuid.toString());
        }

        // Locale values come from the JVM default locale at the time of collection.
        setLanguage(Locale.getDefault().getDisplayLanguage());
        setLanguageCode(Locale.getDefault().getLanguage());
        setCountry(Locale.getDefault().getCountry());
        setOperator(telephonyManager.getSimOperatorName());
        setCarrier(telephonyManager.getNetworkOperatorName());
        setNetwork(resolveNetworkType(context));
        // Must run after telephonyManager is assigned above, or the fingerprint comes back empty.
        setDeviceFingerprintId(buildDeviceFingerprint());
        setBrand(Build.BRAND);
        setDevice(Build.DEVICE);
        setSdk(Integer.toString(Build.VERSION.SDK_INT));
        setModel(Build.MODEL);
        setDeviceType(Build.TYPE);
        setMac(resolveMacAddress(context));
    }

    @Override
    public String toString() {
        // Fields are written in a fixed order and each goes through encode, so reserved characters
        // are percent-encoded and spaces become '+'. Example: a language value "zh CN" is written
        // as zh+CN.
        String result = String.format("?res=%s&uid=%s&app_name=%s&channel=%s&imei=%s&sim_serial_number=%s&" +
                        "android_id=%s&device_uuid=%s&lang=%s&lang_code=%s&country=%s&operator=%s&carrier=%s&network=%s&" +
                        "device_finger_print_id=%s&brand=%s&device=%s&sdk=%s&model=%s&device_type=%s&mac=%s",
                encode(res), encode(uid), encode(appName), encode(channel), encode(imei), encode(simSerialNumber),
                encode(androidId), encode(deviceUuid), encode(language), encode(languageCode), encode(country),
                encode(operator), encode(carrier), encode(network), encode(deviceFingerprintId), encode(brand),
                encode(device), encode(sdk), encode(model), encode(deviceType), encode(mac));
        // baseUrl is prepended unencoded; if it is null, the string starts with the text null.
        return baseUrl + result;
    }

    /**
     * 查询参数按UTF-8做URL编码，null仍写成"null"
     */
    private static String encode(String value) {
        // UTF-8 is a required charset on every Java platform, so the catch branch, which returns
        // the raw text, is not expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 解析网络(Mobile or WiFi)
     * @param ctx 上下文
     * @return
     */
    private String resolveNetworkType(Context ctx) {
        // Returns "WIFI" or "MOBILE" for those two connection types; no active network, or any
        // other type, gives "unknown".
        String result = "unknown";

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = "WIFI";
                return result;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = "MOBILE"; //移动数据
                return result;
            }
        }
        return result;
    }

    /**
     * Appends one digit to "35" for each of seven Build strings, its length mod 10, making a
     * 9-character string, then hashes that string and SERIAL into a UUID. Example: a BOARD of
     * length 12 contributes the digit 2.
     */
    private String buildDeviceFingerprint() {
        String result = "";

        if (telephonyManager == null) {
            return result;
        }

        String uuidString = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        try {
            // Reads Build.SERIAL by reflection; any failure, including a null value making
            // toString throw, goes to the catch.
            String serial = Build.class.getField("SERIAL").get(null).toString();

            // High bits come from the digit string's hash and low bits from the serial's hash,
            // each an int sign-extended to long.
            result = new UUID(uuidString.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            //取不到SERIAL时使用固定值
            String serial = "serial";

            // Same construction, so devices that fail the lookup and share a digit string get the
            // same id.
            result = new UUID(uuidString.hashCode(), serial.hashCode()).toString();
        }

        return result;
    }

    /**
     * 解析mac地址
     * @param ctx
     * @return
     */
    private String resolveMacAddress(Context ctx) {
        WifiManager manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // Returns the text "null" instead of a Java null, so toString shows the same output as for
        // a null field.
        if (info.getMacAddress() == null) {
            return "null";
        }

        return info.getMacAddress();
    }

    /**
     * Plain accessors. Setters called after construction change what toString writes, but calling
     * collectDeviceInfo again overwrites the device fields.
     */
    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getLanguageCode() { return languageCode; }

    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }

    public String getCountry() { return country; }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperator() { return operator; }

    public void setOperator(String operator) { this.operator = operator; }

    public String getCarrier() { return carrier; }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getNetwork() { return network; }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDeviceFingerprintId() { return deviceFingerprintId; }

    public void setDeviceFingerprintId(String deviceFingerprintId) {
        this.deviceFingerprintId = deviceFingerprintId;
    }

    public String getBrand() { return brand; }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDevice() { return device; }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSdk() { return sdk; }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getModel() { return model; }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceType() { return deviceType; }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
