/*
 * Mutable request values for binding a mobile number, sending an SMS code and resetting a
 * password, with no checks on any of them.
 */
package com.jalveren.gamesdk.model;

/**
 * Mobile-number bind, SMS send and password recovery request fields.
 */
public class MobileInfo {
    private String userId;
    /**
     * A long because eleven-digit numbers such as 13800138000 exceed int's 2147483647. A leading 0
     * or a '+' cannot be stored, and 0 means unset.
     */
    private long mobile;
    /**
     * type and codeType below both read 0 when never set.
     */
    private int type;
    private String msgCode;
    private int codeType;
    private String imei;
    private String newPassword;
    private String roleId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getMobile() { return mobile; }
    public void setMobile(long mobile) { this.mobile = mobile; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMsgCode() { return msgCode; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
    public int getCodeType() { return codeType; }
    public void setCodeType(int codeType) { this.codeType = codeType; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public String getRoleId() { return roleId; }
}
