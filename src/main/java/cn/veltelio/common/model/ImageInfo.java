package cn.veltelio.common.model;

/**
 * Describes a picked image to the page's JS callback.
 */
public class ImageInfo {
    public int size;
    public String name;
}
