package com.jalveren.gamesdk.model;

/**
 * Process-wide SDK settings. baseUrl is the built-in config service, apiUrl the one the game config
 * names, baseCenter the account/login centre from the config reply.
 */
public class SdkConfig {
    private boolean initialized;
    private String sourceId;
    private String baseUrl;
    private String apiUrl;
    private String baseCenter;
    private int wxAutoLoginMinutes;

    /**
     * The getter is named isInited, not isInitialized; callers rely on this name.
     */
    public boolean isInited() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setBaseCenter(String baseCenter) {
        this.baseCenter = baseCenter;
    }

    // the startup phone-model request runs before the game config has given an apiUrl
    public String getConfigServerUrl() {
        return apiUrl != null ? apiUrl : baseUrl;
    }

    /**
     * Account and login requests share baseCenter, which is null until the config reply sets it.
     */
    public String getAccountServerUrl() {
        return baseCenter;
    }

    public String getLoginUrl() {
        return baseCenter;
    }

    /**
     * Unlike getConfigServerUrl, this method has no fallback and returns null until apiUrl is set.
     */
    public String getGameLoginUrl() {
        return apiUrl;
    }

    public int getWxAutoLoginMinutes() {
        return wxAutoLoginMinutes;
    }
}
