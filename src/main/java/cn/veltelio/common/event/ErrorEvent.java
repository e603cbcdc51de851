/*
 * Error event carrying message and stack trace strings; configure sets type code "e".
 */
package cn.veltelio.common.event;

public class ErrorEvent extends BaseEvent {

    public String errorMessage;
    public String message;
    public String stackTrace;

    @Override
    protected void configure() {
        this.eventType = "e";
    }
}
