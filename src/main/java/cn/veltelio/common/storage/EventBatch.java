package cn.veltelio.common.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored upload bodies with their row ids, by type; bodies and ids of one type share indexes.
 */
public class EventBatch {
    /**
     * Filled by EventStore.load. Index i of trackingIds is the row id of trackingBodies[i], and
     * the same holds for the cbt lists.
     */
    final List<String> trackingBodies = new ArrayList<String>();
    final List<String> trackingIds = new ArrayList<String>();
    final List<String> cbtBodies = new ArrayList<String>();
    final List<String> cbtIds = new ArrayList<String>();

    /**
     * The getters return the lists themselves, so a change made through them changes the batch.
     */
    public List<String> getTrackingBodies() {
        return trackingBodies;
    }

    public List<String> getTrackingIds() {
        return trackingIds;
    }

    public List<String> getCbtBodies() {
        return cbtBodies;
    }

    public List<String> getCbtIds() {
        return cbtIds;
    }
}
