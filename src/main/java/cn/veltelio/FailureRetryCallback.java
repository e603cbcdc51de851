package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;

class FailureRetryCallback implements ResponseCallback<String> {
    final EventManager eventManager;
    final String key;
    final String value;
    FailureRetryCallback(EventManager eventManager, String key, String value) {

        this.eventManager = eventManager ;
        this.key = key ;
        this.value = value ;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(Exception e) {
        eventManager.storeKeyValue(key, value);
    }
}
