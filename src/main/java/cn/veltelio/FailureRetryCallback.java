/*
 * Request callback that, when sending events fails, hands the same JSON and type back to the event
 * manager to be stored; success needs no action.
 */
package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;

class FailureRetryCallback implements ResponseCallback<String> {
    final EventManager eventManager;
    final String json;
    final String type;
    FailureRetryCallback(EventManager eventManager, String json, String type) {

        this.eventManager = eventManager ;
        this.json = json ;
        this.type = type ;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(Exception e) {
        eventManager.storeEvents(json, type);
    }
}
