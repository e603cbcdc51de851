/*
 * Carries device facts and a list of DescBean entries, and turns the whole object into JSON
 * through toString.
 */
package com.jalveren.gamesdk.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Install-tracking cache file content (fastjson bean): device facts and one DescBean per game.
 */
public class BaseInfo {
    private String gameId;
    private String mobileMode;
    private String mobileVersion;
    private String netType;
    private String imei;
    private String versionName;
    private String sourceId;
    /**
     * Null until set, because no empty list is created; code that iterates it must check for null
     * first.
     */
    private List<DescBean> desc;

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getMobileMode() { return mobileMode; }
    public void setMobileMode(String mobileMode) { this.mobileMode = mobileMode; }
    public String getMobileVersion() { return mobileVersion; }
    public void setMobileVersion(String mobileVersion) { this.mobileVersion = mobileVersion; }
    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public List<DescBean> getDesc() { return desc; }
    public void setDesc(List<DescBean> desc) { this.desc = desc; }

    /**
     * fastjson serialises through the getters and by default leaves out null properties, so an
     * unset field is missing from the output rather than written as null.
     */
    @Override
    public String toString() { return JSON.toJSONString(this); }
}
