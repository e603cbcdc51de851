package cn.veltelio.advertisement.model;

/**
 * Ownership of an ad: platform, channel, slot and app.
 */
public class AdMeta {
    /**
     * 广告归属的适用端
     */
    public String source;
    /**
     * 广告归属的渠道
     */
    public String channel;
    /**
     * 广告归属的 slot
     */
    public String slotId;
    /**
     * 广告归属的 app
     */
    public String appKey;
}
