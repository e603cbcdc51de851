/*
 * Activity event payload adding activity, referrer, timestamp and mlink strings; configure tags it
 * with type code "abab".
 */
package cn.veltelio.common.event;

public class ActivityEvent extends BaseEvent {
    public String activityName;
    public String activityClass;
    public String referrer;
    public String timestamp;
    public String mlinkAppId;
    public String mlinkK;

    @Override
    protected void configure() {
        this.eventType = "abab";
    }
}
