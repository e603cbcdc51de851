/*
 * Page view event with page name, url, page and referrer; configure sets type code "pv".
 */
package cn.veltelio.common.event;

public class PageViewEvent extends BaseEvent {
    public String pageName;

    public String pageUrl;

    public String page;

    public String referrer;

    @Override
    protected void configure() {
        this.eventType = "pv";
    }
}
