package cn.veltelio.mlink.data;

import cn.veltelio.mlink.LinkTarget;

import java.lang.ref.WeakReference;

public class LinkRef {
    public String tag;
    private LinkTarget target;
    private WeakReference<LinkTarget> targetRef;

    public LinkRef() {
    }

    public LinkRef(String tag, LinkTarget target) {
        this.tag = tag;
        this.target = target;
        this.targetRef = new WeakReference<>(target);
    }

    public LinkTarget getTarget() {
        return targetRef != null && targetRef.get() != null ? targetRef.get() : target;
    }
}
