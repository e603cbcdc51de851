/*
 * Bridge event carrying bridge and event names; configure sets type code "mwb".
 */
package cn.veltelio.common.event;

public class BridgeEvent extends BaseEvent {
    public String bridgeName;
    public String eventName;

    @Override
    protected void configure() {
        this.eventType = "mwb";
    }
}
