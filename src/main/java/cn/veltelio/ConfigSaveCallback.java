package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.util.JsonUtil;

import org.json.JSONObject;

class ConfigSaveCallback implements HttpCallback<JSONObject> {
    final EventManager eventManager;
    ConfigSaveCallback(EventManager eventManager) {

        this.eventManager = eventManager ;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (JsonUtil.isValid(response)) {
            Logger.saveConfig(response.toString());
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
