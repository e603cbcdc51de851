/*
 * Handles the response to one stored tracking-row upload. On success it deletes that row from
 * EventStore by its id and calls DeviceInfo.markFirstTime. On failure it does nothing, so the row
 * stays stored.
 */
package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.storage.EventStore;

class TrackingCallback implements ResponseCallback<String> {
    final EventManager eventManager;
    final String eventId;

    TrackingCallback(EventManager eventManager, String eventId) {
        this.eventManager = eventManager;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(String response) {
        EventStore.delete(MWConfig.getContext(), eventId);
        cn.veltelio.common.util.DeviceInfo.markFirstTime();
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
