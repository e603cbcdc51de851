/*
 * Referrer channel, source, content and term, each defaulting to empty.
 */
package cn.veltelio.common.model;

public class ReferrerInfo {
    public String channel = "";
    public String source = "";
    public String content = "";
    public String term = "";
}
