/*
 * Configuration data holder with nested value types. The null-safe getters return a fresh default
 * UserInfo or RetryConfig without storing it, so changes made to that default are lost.
 */
package cn.veltelio.common.model;

import java.util.Map;

public class ConfigData {
    public KeyValue keyValue;
    public IdList idList;
    public int sendPolicy;
    public int pollInterval;
    public int maxRetries;
    public UserInfo userInfo;
    public RetryConfig retryConfig;
    public int cacheLevel;
    public TimeRange timeRange;
    public long lastUpdated;
    public String version;
    public boolean enabled;
    public long mLinkCurrentTime;
    public long lastReportDbTime;
    public Map<String, String> dynpMap;
    public ColorInfo colorConfig;
    public UserIds userIds;

    /**
     * Colors of the float bar.
     */
    public static class ColorInfo {
        public String floatBgColor;
        public String floatTextColor;
    }

    public static class UserIds {
        public String uId;
        public String cId;
    }

    public ConfigData() {
        // -1 marks an instance whose lastUpdated has not been assigned since construction.
        lastUpdated = -1;
    }

    public UserInfo getUserInfo() {
        return this.userInfo != null ? this.userInfo : new UserInfo();
    }

    public RetryConfig getRetryConfig() {
        return this.retryConfig != null ? this.retryConfig : new RetryConfig();
    }
}
