package cn.veltelio.common.event;

/**
 * Sets the type tag through configure, which the BaseEvent constructor calls.
 */
public class PageViewEvent extends BaseEvent {
    public String pageName;

    public String pageUrl;

    @Override
    protected void configure() {
        this.eventType = "pv";
    }
}
