/*
 * Pairs a tag with a callback that is held both strongly and through a weak reference; getTarget
 * prefers the weak one and falls back to the strong field.
 */
package cn.veltelio.mlink.data;

import cn.veltelio.mlink.LinkCallback;

import java.lang.ref.WeakReference;

public class LinkRef {
    public String tag;
    private LinkCallback target;
    private WeakReference<LinkCallback> targetRef;

    public LinkRef() {
    }

    public LinkRef(String tag, LinkCallback target) {
        this.tag = tag;
        this.target = target;
        this.targetRef = new WeakReference<>(target);
    }

    public LinkCallback getTarget() {
        // With the no-argument constructor both references are null, so this returns null.
        return targetRef != null && targetRef.get() != null ? targetRef.get() : target;
    }
}
