/*
 * A single long time value, 0 until assigned.
 */
package cn.veltelio.common.model;

public class Timestamp {
    public long time;
}
