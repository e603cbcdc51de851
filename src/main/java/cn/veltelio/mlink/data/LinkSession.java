/*
 * BaseResponse subtype carrying one KeyValue; the getter returns a new empty KeyValue instead of
 * null, without storing it.
 */
package cn.veltelio.mlink.data;

import cn.veltelio.common.domain.BaseResponse;

public class LinkSession extends BaseResponse {
    private KeyValue params;

    public KeyValue getParams() {
        return params != null ? params : new KeyValue();
    }

    public void setParams(KeyValue params) {
        this.params = params;
    }

}
