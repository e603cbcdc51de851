/*
 * Response wrapper whose getter returns a new Timestamp with time 0 when none was set, and does
 * not store it.
 */
package cn.veltelio.common.model;

public class LinkWrapper extends cn.veltelio.common.domain.BaseResponse {
    private Timestamp holder;

    public Timestamp getHolderValue() {
        return holder != null ? holder : new Timestamp();
    }

    public void setTimestamp(Timestamp timestamp) {
        holder = timestamp;
    }
}
