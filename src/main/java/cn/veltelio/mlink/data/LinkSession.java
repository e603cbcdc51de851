package cn.veltelio.mlink.data;

import cn.veltelio.common.domain.Callback2;

public class LinkSession extends Callback2 {
    private KeyValue params;

    public KeyValue getParams() {
        return params != null ? params : new KeyValue();
    }

    public void setParams(KeyValue params) {
        this.params = params;
    }

}
