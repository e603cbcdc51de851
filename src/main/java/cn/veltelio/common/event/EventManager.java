/*
 * Process-wide collector that keeps one EventBatch, appends events to it, lets callers overwrite
 * two batch fields, serializes the batch to JSON and clears it. Events arrive from
 * BaseEvent.submit in recordEvent, which calls triggerUpload on the separate
 * cn.veltelio.EventManager once the batch reaches the configured size. Events from cancel go
 * through recordEventOnce, which never makes that call.
 */
package cn.veltelio.common.event;

import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;

public class EventManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile EventManager instance;

    private EventBatch currentBatch;

    private EventManager() {
        currentBatch = new EventBatch();
    }

    public static EventManager getInstance() {
        if (null == instance) {
            synchronized (EventManager.class) {
                if (null == instance) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    void recordEvent(BaseEvent event) {
        this.currentBatch = getBatch();
        this.currentBatch.addEvent(event);
        if (EmptyUtils.isEmpty(this.currentBatch.appIdValue)){
            this.currentBatch.appIdValue = CommonUtils.getAppId();
        }
        // An upload is triggered once the batch size reaches CommonUtils.getSendBatch(). If that
        // value is 3, for example, the third event triggers it.
        if (this.currentBatch.events.size() >= CommonUtils.getSendBatch()) {
            // A send-batch value of zero or less makes every recorded event reach this call.
            cn.veltelio.EventManager.getInstance().triggerUpload();
        }
    }
    void recordEventOnce(BaseEvent event) {
        this.currentBatch = getBatch();
        this.currentBatch.addEvent(event);
        if (EmptyUtils.isEmpty(this.currentBatch.appIdValue)){
            this.currentBatch.appIdValue = CommonUtils.getAppId();
        }
    }

    /**
     * Stores the source in the batch's deviceModel field; setCampaign below likewise writes into
     * deviceId.
     */
    public void setSource(String source) {
        currentBatch = getBatch();
        currentBatch.deviceModel = source;
    }

    public void setCampaign(String campaign) {
        currentBatch = getBatch();
        currentBatch.deviceId = campaign;
    }

    public void flush() {
        if (currentBatch != null) {
            currentBatch.clearEvents();
        }
    }

    private EventBatch getBatch() {
        return currentBatch != null ? currentBatch : new EventBatch();
    }

    /**
     * Returns an empty string instead of JSON when no events are queued. It does not clear the
     * events; that is left to flush.
     */
    public String serialize() {
        return getBatch().events.size() > 0 ? JsonUtil.toJson(getBatch()) : "";
    }
}
