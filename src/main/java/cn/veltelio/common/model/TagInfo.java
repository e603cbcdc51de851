/*
 * Lists of created and used tags, null until assigned.
 */
package cn.veltelio.common.model;

import java.util.List;

public class TagInfo {
    public List<String> tagsCreated;
    public List<String> tagsUsed;
}
