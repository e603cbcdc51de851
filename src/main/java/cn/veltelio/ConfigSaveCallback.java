/*
 * Response callback that stores a valid JSON response as a string in shared preferences, while
 * request failures are ignored.
 */
package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONObject;

class ConfigSaveCallback implements ResponseCallback<JSONObject> {
    final EventManager eventManager;
    ConfigSaveCallback(EventManager eventManager) {

        this.eventManager = eventManager ;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Invalid responses are dropped without touching the stored value.
        if (JsonUtil.isValid(response)) {
            SharedPrefHelper.getInstance().setMLinkResponse(response.toString());
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
