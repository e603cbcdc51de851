/*
 * Status code and message pair; the code defaults to 0 and the message to null.
 */
package cn.veltelio.common.model;

public class StatusInfo {
    public int code;
    public String message;
}
