package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.storage.EventStore;

/**
 * Deletes the stored cbt row after the server accepts it; on failure the row stays and is resent
 * later.
 */
class CbtCallback implements ResponseCallback<String> {
    final EventManager eventManager;
    final String eventJsonString;


    CbtCallback(EventManager eventManager, String eventJsonString) {
        this.eventManager = eventManager;
        this.eventJsonString = eventJsonString;
    }

    @Override
    public void onSuccess(String response) {
        EventStore.delete(MWConfig.getContext(), eventJsonString);
        cn.veltelio.common.util.DeviceInfo.markFirstTime();
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
