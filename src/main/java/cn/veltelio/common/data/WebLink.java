package cn.veltelio.common.data;

/**
 * A named url template.
 */
public class WebLink {
    public String name;
    public String url;
}
