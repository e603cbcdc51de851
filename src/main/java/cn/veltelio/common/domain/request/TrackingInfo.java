package cn.veltelio.common.domain.request;

/**
 * The ad's own tracking id, name and data, sent with its impression and click events.
 */
public class TrackingInfo {
    public String trackingId;
    public String trackingName;
    public String trackingData;
}
