/*
 * Meta event payload with name, type, value, page, link parameter and mlink fields plus free-form
 * maps. configure sets type code "mc", and the map fields stay null unless assigned.
 */
package cn.veltelio.common.event;

import java.util.Map;

public class MetaEvent extends BaseEvent {
    public String metaSource;

    public String metaName;

    public String metaType;

    public String metaValue;

    public Map metaExtras;

    public String pageName;
    public String linkParam;
    public String markKey;
    public Map<String, String> params;

    public String source;
    public String value;
    public Map data;

    public String mlinkAk;
    public String mlinkK;
    public String mlinkAppId;
    public String mlinkTags;

    @Override
    protected void configure() {
        this.eventType = "mc";
    }
}
