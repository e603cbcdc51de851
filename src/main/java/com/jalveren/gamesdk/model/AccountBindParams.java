/*
 * Holds what a player enters to register or bind an account, along with device, network, location
 * and game identity fields, as private fields with accessors. Nothing is validated or defaulted
 * here, so any unset reference reads back as null.
 */
package com.jalveren.gamesdk.model;

/**
 * Account register/bind request fields.
 */
public class AccountBindParams {
    private String account;
    private String password;
    private String nickname;
    private String msgCode;
    private String mobileNo;
    /**
     * An int, so an unset type reads as 0, not null.
     */
    private int regType;
    private String regId;
    private String version;
    private String gameId;
    private String serverId;
    private String userId;
    private String roleId;
    private String channelId;
    private String channelAccount;
    private String imei;
    private String mobileMode;
    private String sdkVersion;
    private String networkType;
    private String mobileOperator;
    /**
     * The coordinates are doubles and default to 0.0 when never set; this class has no setter for
     * either.
     */
    private double locationX;
    private double locationY;
    private String country;
    private String province;
    private String city;
    private String deviceModel;
    private String deviceOs;
    private String deviceBrand;
    private String deviceName;
    private String appVersion;
    /**
     * Both flags are free-form strings, and this class does not check their values.
     */
    private String authFlag;
    private String checkFlag;

    /**
     * Each accessor reads or writes its field directly, with no trimming or checks.
     */
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMsgCode() { return msgCode; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public int getRegType() { return regType; }
    public void setRegType(int regType) { this.regType = regType; }
    public String getRegId() { return regId; }
    public void setRegId(String regId) { this.regId = regId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    /**
     * gameId, serverId, userId, roleId, channelAccount, mobileOperator, province and city have
     * only getters here, so nothing in this class writes them.
     */
    public String getGameId() { return gameId; }
    public String getServerId() { return serverId; }
    public String getUserId() { return userId; }
    public String getRoleId() { return roleId; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getChannelAccount() { return channelAccount; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMobileMode() { return mobileMode; }
    public void setMobileMode(String mobileMode) { this.mobileMode = mobileMode; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getMobileOperator() { return mobileOperator; }
    public double getLocationX() { return locationX; }
    public double getLocationY() { return locationY; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    /**
     * From here on the fields have only setters: device model, OS, brand, name, app version and
     * the two flags are written through this class but not read through it.
     */
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceOs(String deviceOs) { this.deviceOs = deviceOs; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setAuthFlag(String authFlag) { this.authFlag = authFlag; }
    public void setCheckFlag(String checkFlag) { this.checkFlag = checkFlag; }
}
