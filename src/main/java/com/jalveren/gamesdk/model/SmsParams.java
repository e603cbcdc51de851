/*
 * Values for sending or checking an SMS code. roleId and phoneNo are longs, so an eleven-digit
 * number fits but a leading zero or '+' is lost. Every numeric field reads 0 when unset, and game
 * and msgCode stay null until set.
 */
package com.jalveren.gamesdk.model;

/**
 * SMS code send/check request fields.
 */
public class SmsParams {
    private String game;
    private int type;
    private long roleId;
    private long phoneNo;
    private int codeType;
    private String msgCode;

    public String getGame() { return game; }
    public void setGame(String game) { this.game = game; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getRoleId() { return roleId; }
    public void setRoleId(long roleId) { this.roleId = roleId; }
    public long getPhoneNo() { return phoneNo; }
    public void setPhoneNo(long phoneNo) { this.phoneNo = phoneNo; }
    public int getCodeType() { return codeType; }
    public void setCodeType(int codeType) { this.codeType = codeType; }
    public String getMsgCode() { return msgCode; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
}
