/*
 * Mutable bag of login request values with no checks of its own: every field starts at Java's
 * default (null, 0 or 0.0) and changes only through its setter, where one exists. Some fields have
 * only a getter and others only a setter, so anyone adding a use should check which side is
 * present. toString turns a fixed subset of the fields into a single log line.
 */
package com.jalveren.gamesdk.model;

/**
 * Login request fields: the game's login JSON plus device fields copied from DeviceInfo.
 */
public class LoginParams {
    private String account;
    private String password;
    private String msgCode;
    private String gameLoginJson;
    /**
     * Primitive, so an unset registration type reads as 0, not null, and callers cannot tell "not
     * given" from an explicit 0.
     */
    private int regType;
    private String gameId;
    private String version;
    private String sourceId;
    private String serverId;
    private String userId;
    private String token;
    private String key;
    private String roleId;
    private String channelId;
    private String channelSource;
    private String clientType;
    private String loginType;
    private String loginMode;
    /**
     * The same holds for type, platformType, iconStatus and gender: each reads 0 when never set.
     */
    private int type;
    private String deviceType;
    private int platformType;
    /**
     * DeviceUtil fills DeviceInfo's imei with the telephony IMEI or, failing that, ANDROID_ID, so
     * a value taken from there need not be a real IMEI.
     */
    private String imei;
    /**
     * DeviceUtil writes Build.MODEL into DeviceInfo's mobileMode and mobileModel alike, while only
     * mobileMode appears in toString here.
     */
    private String mobileMode;
    /**
     * In DeviceInfo this is the Android API level as text, e.g. "29" from Build.VERSION.SDK_INT,
     * not a version of this SDK.
     */
    private String sdkVersion;
    private String networkType;
    private String mobileOperator;
    private String mobile;
    /**
     * DeviceUtil stores longitude as DeviceInfo's locationX and latitude as locationY. An unset
     * value here is 0.0, which is also a valid coordinate, so a missing location cannot be told
     * apart from position 0.
     */
    private double locationX;
    private double locationY;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String deviceExtra;
    private String deviceUuid;
    private String deviceMac;
    private String mobileModel;
    private String mobileSystem;
    private String imsi;
    private String mobileVersion;
    /**
     * DeviceInfo's screen size is pixel width and height joined by '*', e.g. "1080*2340".
     */
    private String screenSize;
    private String appName;
    /**
     * DeviceInfo's language is the default Locale language code, e.g. "zh", and its time zone a
     * TimeZone ID such as "Asia/Shanghai".
     */
    private String language;
    private String timeZone;
    private String nickname;
    private String unionid;
    private String icon;
    private int iconStatus;
    private String idCard;
    private String realName;
    private String email;
    private int gender;
    private String sign;
    private String wxAccessToken;
    private String wxRefreshToken;
    private String wxOpenid;
    private String wxExpires;
    private String wxJson;
    /**
     * Stored as a long, unlike wxExpires above, which is kept as the text it was given in.
     */
    private long puExpires;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMsgCode() { return msgCode; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
    public String getGameLoginJson() { return gameLoginJson; }
    public void setGameLoginJson(String gameLoginJson) { this.gameLoginJson = gameLoginJson; }
    public void setRegType(int regType) { this.regType = regType; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getKey() { return key; }
    public String getRoleId() { return roleId; }
    public String getChannelId() { return channelId; }
    public void setChannelSource(String channelSource) { this.channelSource = channelSource; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getLoginMode() { return loginMode; }
    public int getType() { return type; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public int getPlatformType() { return platformType; }
    public void setPlatformType(int platformType) { this.platformType = platformType; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMobileMode() { return mobileMode; }
    public void setMobileMode(String mobileMode) { this.mobileMode = mobileMode; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getMobileOperator() { return mobileOperator; }
    public void setMobileOperator(String mobileOperator) { this.mobileOperator = mobileOperator; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public double getLocationX() { return locationX; }
    public void setLocationX(double locationX) { this.locationX = locationX; }
    public double getLocationY() { return locationY; }
    public void setLocationY(double locationY) { this.locationY = locationY; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public void setDeviceExtra(String deviceExtra) { this.deviceExtra = deviceExtra; }
    public void setDeviceUuid(String deviceUuid) { this.deviceUuid = deviceUuid; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public void setMobileModel(String mobileModel) { this.mobileModel = mobileModel; }
    public void setMobileSystem(String mobileSystem) { this.mobileSystem = mobileSystem; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public void setMobileVersion(String mobileVersion) { this.mobileVersion = mobileVersion; }
    public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setLanguage(String language) { this.language = language; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getNickname() { return nickname; }
    public String getUnionid() { return unionid; }
    public String getIcon() { return icon; }
    public int getIconStatus() { return iconStatus; }
    public String getIdCard() { return idCard; }
    public String getRealName() { return realName; }
    public String getEmail() { return email; }
    public int getGender() { return gender; }
    public String getSign() { return sign; }
    public void setWxAccessToken(String wxAccessToken) { this.wxAccessToken = wxAccessToken; }
    public void setWxRefreshToken(String wxRefreshToken) { this.wxRefreshToken = wxRefreshToken; }
    public void setWxOpenid(String wxOpenid) { this.wxOpenid = wxOpenid; }
    public void setWxExpires(String wxExpires) { this.wxExpires = wxExpires; }
    public void setWxJson(String wxJson) { this.wxJson = wxJson; }
    public void setPuExpires(long puExpires) { this.puExpires = puExpires; }

    // password, token and the raw login JSON are left out of the log text
    @Override
    public String toString() {
        // The coordinates print as plain doubles, so an unset location shows as "locationX=0.0,
        // locationY=0.0". Account and imei appear in full, and any null string prints as "null".
        return "LoginParams{account=" + account + ", loginMode=" + loginMode + ", gameId=" + gameId
                + ", sourceId=" + sourceId + ", version=" + version + ", serverId=" + serverId
                + ", deviceType=" + deviceType + ", imei=" + imei + ", mobileMode=" + mobileMode
                + ", networkType=" + networkType + ", mobileOperator=" + mobileOperator
                + ", locationX=" + locationX + ", locationY=" + locationY + "}";
    }
}
