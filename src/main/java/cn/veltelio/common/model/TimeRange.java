/*
 * Start and end times as longs, both starting at 0.
 */
package cn.veltelio.common.model;

public class TimeRange {
    public long startTime = 0;
    public long endTime = 0;
}
