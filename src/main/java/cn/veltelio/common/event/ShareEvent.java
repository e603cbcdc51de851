/*
 * Share event with channel, title, result, network type, parameters and timestamp strings;
 * configure sets type code "sh".
 */
package cn.veltelio.common.event;

public class ShareEvent extends BaseEvent {

    public String shareChannel;
    public String shareTitle;
    public String shareResult;
    public String networkType;
    public String shareParams;
    public String timestamp;

    @Override
    protected void configure() {
        this.eventType = "sh";
    }
}
