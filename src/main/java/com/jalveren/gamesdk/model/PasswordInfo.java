/*
 * Values for a password change: user id, old and new password as plain strings, an int type that
 * reads 0 when unset, and the device id. Nothing here checks the passwords, and with no toString
 * override, logging an instance prints only the default class-and-hash text.
 */
package com.jalveren.gamesdk.model;

/**
 * Password change request fields.
 */
public class PasswordInfo {
    private String userId;
    private String oldPassword;
    private String newPassword;
    private int type;
    private String imei;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOldPassword() { return oldPassword; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
}
