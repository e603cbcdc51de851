/*
 * Five string fields with plain getters and setters, each null until set; the class does no checks
 * or conversion of its own.
 */
package com.jalveren.gamesdk.model;

/**
 * Game config and phone-model request fields.
 */
public class BaseConfigParams {
    /**
     * type is free text here, and no set of allowed values is enforced.
     */
    private String type;
    private String imei;
    private String sourceId;
    private String version;
    private String mobileMode;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getMobileMode() { return mobileMode; }
    public void setMobileMode(String mobileMode) { this.mobileMode = mobileMode; }
}
