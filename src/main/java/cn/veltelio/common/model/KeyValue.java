/*
 * A single key and value string pair, both defaulting to empty.
 */
package cn.veltelio.common.model;

public class KeyValue {
    public String key = "";
    public String value = "";
}
