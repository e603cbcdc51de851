/*
 * Plain mutable holder pairing one string key with one string value; both start null.
 */
package cn.veltelio.mlink.data;

public class KeyValue {
    public String key;
    public String value;
}
