/*
 * Parses the service config response, applies it through the config helper when it is ready and
 * logs the outcome. Request failures and invalid JSON are ignored silently, and any exception
 * during parsing or applying is only printed, so callers never see an error from this callback.
 */
package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.ConfigWrapper;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.StateUtils;

import org.json.JSONObject;

class ServiceConfigCallback implements ResponseCallback<JSONObject> {
    final ConfigHelper configHelper;
    ServiceConfigCallback(ConfigHelper configHelper) {

        this.configHelper = configHelper ;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (!JsonUtil.isValid(response)) {
                return;
            }

            final ConfigWrapper configWrapper = JsonUtil.fromJson(
                response, ConfigWrapper.class);

            // A config that is not ready is logged as an error and not applied.
            if (StateUtils.isReady(configWrapper)) {
                // The version is logged before applying and the enabled flag after.
                Logger.debug(String.valueOf(configWrapper.getConfigData().version));
                configHelper.applyServiceConfig(configWrapper);
                Logger.warn("get MW ServiceConfig ok! ON/OFF = " + configWrapper.getConfigData().enabled);
                Logger.info("get MW ServiceConfig ok! ON/OFF = " + configWrapper.getConfigData().enabled);
            } else {
                Logger.error("get Service Config error! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
