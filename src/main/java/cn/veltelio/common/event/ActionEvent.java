/*
 * Action event payload whose string fields ride along with the BaseEvent fields; configure tags it
 * with type code "ac".
 */
package cn.veltelio.common.event;

public class ActionEvent extends BaseEvent {
    public String actionName;
    public String actionSource;
    public String actionTarget;
    public String actionValue;
    public String startTime;
    public String endTime;
    public String pageName;
    public String query;
    public String params;

    @Override
    protected void configure() {
        this.eventType = "ac";
    }
}
