package cn.veltelio.common.event;

import java.util.Map;

/**
 * metaExtras is kept separate from the shared extras map in BaseEvent.
 */
public class MetaEvent extends BaseEvent {
    public String metaSource;

    public String metaName;

    public String metaType;

    public String metaValue;

    public Map metaExtras;

    @Override
    protected void configure() {
        this.eventType = "mc";
    }
}
