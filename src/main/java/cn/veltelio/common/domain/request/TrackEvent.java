package cn.veltelio.common.domain.request;

import cn.veltelio.common.event.BaseEvent;

/**
 * Impression ("i") or click ("c") of an ad, recorded in the tracking batch.
 */
public class TrackEvent extends BaseEvent {
    public TrackingInfo trackingInfo;
    public String key;

    @Override
    protected void configure() {
        // An impression unless the caller sets "c".
        this.eventType = "i";
    }

    /**
     * The key is set before submit, so the submitted event carries it.
     */
    public void send(String key) {
        this.key = key;
        submit();
    }
}
