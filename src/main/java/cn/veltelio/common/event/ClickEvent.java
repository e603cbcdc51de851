/*
 * Click event carrying element id, name, label, event name and timestamp; configure sets type code
 * "c".
 */
package cn.veltelio.common.event;

public class ClickEvent extends BaseEvent {
    public String elementId;
    public String elementName;
    public String timestamp;
    public String eventName;
    public String label;

    @Override
    protected void configure() {
        this.eventType = "c";
    }
}
