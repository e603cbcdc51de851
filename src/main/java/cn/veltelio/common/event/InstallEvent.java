/*
 * Install event with source, key, value and timestamp strings; configure sets type code "i".
 */
package cn.veltelio.common.event;

public class InstallEvent extends BaseEvent {
    public String installSource;
    public String key;
    public String value;
    public String timestamp;

    @Override
    protected void configure() {
        this.eventType = "i";
    }
}
