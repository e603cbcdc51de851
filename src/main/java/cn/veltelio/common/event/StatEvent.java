/*
 * Event with no fields of its own, typed "st" in configure.
 */
package cn.veltelio.common.event;

public class StatEvent extends BaseEvent {
    @Override
    protected void configure() {
        this.eventType = "st";
    }
}
