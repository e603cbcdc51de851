/*
 * Four string values read through getters; with no setters or constructor, they stay null until
 * something writes the private fields directly.
 */
package com.jalveren.gamesdk.model;

/**
 * ID-card check request fields.
 */
public class IdCardInfo {
    private String userId;
    private String realName;
    private String idCard;
    private String imei;

    public String getUserId() { return userId; }
    public String getRealName() { return realName; }
    public String getIdCard() { return idCard; }
    public String getImei() { return imei; }
}
