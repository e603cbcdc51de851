package cn.veltelio.common.event;

/**
 * Sets the type tag through configure, which the BaseEvent constructor calls.
 */
public class BridgeEvent extends BaseEvent {
    public String bridgeName;

    @Override
    protected void configure() {
        this.eventType = "mwb";
    }
}
