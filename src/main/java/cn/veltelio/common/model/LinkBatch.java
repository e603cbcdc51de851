/*
 * Response carrying a list of LinkData. If setLinks stored null, getLinks falls back to a new
 * empty list, and that list is not kept.
 */
package cn.veltelio.common.model;

import java.util.ArrayList;
import java.util.List;

public class LinkBatch extends cn.veltelio.common.domain.BaseResponse {
    private List<LinkData> links;

    public LinkBatch() {
        links = new ArrayList();
    }

    public List<LinkData> getLinks() {
        return links != null ? links : new ArrayList();
    }

    public void setLinks(List<LinkData> list) {
        links = list;
    }
}
