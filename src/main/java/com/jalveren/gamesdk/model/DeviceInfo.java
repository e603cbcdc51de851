/*
 * Gathers device identity, hardware, network, carrier, locale and location facts in one bean of
 * private fields with accessors, and turns itself into JSON through toString. Most fields come in
 * getter and setter pairs, a few have only getters, and primitive fields read as zero when never
 * set.
 */
package com.jalveren.gamesdk.model;

import com.alibaba.fastjson.JSON;

/**
 * Device, network and location facts; DeviceUtil fills it at start.
 */
public class DeviceInfo {
    /**
     * Reference fields start as null, and nothing in this class fills in a default.
     */
    private String deviceId;
    private String imei;
    private String mobileMode;
    private String sdkVersion;
    private String deviceModel;
    private String deviceOs;
    private String deviceBrand;
    private String deviceName;
    private String netType;
    private String appVersion;
    private String mobileModel;
    private String mobileSystem;
    /**
     * imsi has a getter but no setter, as do deviceMac, serialNumber, serverId, deviceType,
     * platformType, extra and mobile, so this class never changes them from null or 0.
     */
    private String imsi;
    private String mobileVersion;
    private String screenSize;
    private String deviceMac;
    private String androidId;
    private String serialNumber;
    private String appName;
    private String language;
    private String timeZone;
    private String serverId;
    private String deviceType;
    /**
     * An int, so an unset platform type reads as 0.
     */
    private int platformType;
    private String uuid;
    private String extra;
    private String mobile;
    /**
     * simOperator, networkOperator and operatorName are kept as separate strings, and none of them
     * is derived from another here.
     */
    private String simOperator;
    private String networkOperator;
    private String operatorName;
    /**
     * Both coordinates are doubles that default to 0.0, so this class alone cannot tell a 0.0
     * reading from one that was never taken.
     */
    private double locationX;
    private double locationY;
    /**
     * An int that defaults to 0 when never set; this class gives its values no meaning.
     */
    private int locPermission;
    /**
     * The address parts, from country down to street, are separate strings, each null until set.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;

    /**
     * Accessors read and write their fields directly, with no checks or trimming.
     */
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMobileMode() { return mobileMode; }
    public void setMobileMode(String mobileMode) { this.mobileMode = mobileMode; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceOs() { return deviceOs; }
    public void setDeviceOs(String deviceOs) { this.deviceOs = deviceOs; }
    public String getDeviceBrand() { return deviceBrand; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getMobileModel() { return mobileModel; }
    public void setMobileModel(String mobileModel) { this.mobileModel = mobileModel; }
    public String getMobileSystem() { return mobileSystem; }
    public void setMobileSystem(String mobileSystem) { this.mobileSystem = mobileSystem; }
    public String getImsi() { return imsi; }
    public String getMobileVersion() { return mobileVersion; }
    public void setMobileVersion(String mobileVersion) { this.mobileVersion = mobileVersion; }
    public String getScreenSize() { return screenSize; }
    public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
    public String getDeviceMac() { return deviceMac; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getSerialNumber() { return serialNumber; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getServerId() { return serverId; }
    public String getDeviceType() { return deviceType; }
    public int getPlatformType() { return platformType; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getExtra() { return extra; }
    public String getMobile() { return mobile; }
    public String getSimOperator() { return simOperator; }
    public void setSimOperator(String simOperator) { this.simOperator = simOperator; }
    public String getNetworkOperator() { return networkOperator; }
    public void setNetworkOperator(String networkOperator) { this.networkOperator = networkOperator; }
    public String getOperatorName() { return operatorName; }
    public void setOperatorName(String operatorName) { this.operatorName = operatorName; }
    /**
     * The coordinate accessors take and return raw doubles, with no rounding.
     */
    public double getLocationX() { return locationX; }
    public void setLocationX(double locationX) { this.locationX = locationX; }
    public double getLocationY() { return locationY; }
    public void setLocationY(double locationY) { this.locationY = locationY; }
    public int getLocPermission() { return locPermission; }
    public void setLocPermission(int locPermission) { this.locPermission = locPermission; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }

    /**
     * fastjson writes each property that has a getter; null strings are left out by default, while
     * the int and double properties locationX, locationY, platformType and locPermission always
     * appear, even when unset.
     */
    @Override
    public String toString() { return JSON.toJSONString(this); }
}
