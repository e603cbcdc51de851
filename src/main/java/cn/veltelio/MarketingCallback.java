/*
 * Parses a marketing response into a link batch, hands it to the config helper and reports the
 * result to an optional listener. What counts as success depends on whether a key was given. Every
 * path, including parse errors and request failures, ends in at most one listener call, and a null
 * listener is allowed.
 */
package cn.veltelio;

import android.text.TextUtils;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.LinkBatch;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.StateUtils;

import org.json.JSONObject;

final class MarketingCallback implements ResponseCallback<JSONObject> {
    final String key;
    final MarketingListener listener;

    MarketingCallback(String key, MarketingListener listener) {

        this.key = key ;
        this.listener = listener ;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (JsonUtil.isValid(response)) {
                final LinkBatch linkBatch = JsonUtil.fromJson(
                    response, LinkBatch.class);

                // With no key, the call always counts as success: a batch that is not ready is
                // replaced by an empty one, which is applied instead.
                if (TextUtils.isEmpty(key)) {
                    if (StateUtils.isReady(linkBatch)) {
                        ConfigHelper.applyMarketingUpdate(linkBatch);
                    } else {
                        ConfigHelper.applyMarketingUpdate(new LinkBatch());
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (StateUtils.isReady(linkBatch)) {
                    ConfigHelper.applyMarketingUpdate(linkBatch);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    final String errorMessage = "get Marketing error! please make sure that you has added active on website !";
                    Logger.warn(errorMessage);
                    if (listener != null) {
                        listener.onFailure(errorMessage);
                    }
                }
            } else {
                final String errorMessage = "get Marketing error!";
                Logger.warn(errorMessage);
                if (listener != null) {
                    listener.onFailure("get Marketing error !" );
                }
            }
        } catch (Exception e) {
            // Parsing or apply errors reach the listener as the exception message, which may be
            // null.
            e.printStackTrace();
            Logger.warn(e.getMessage());
            if (listener != null) {
                listener.onFailure(e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Request failures skip parsing and pass the exception message straight through.
        if (listener != null) {
            listener.onFailure(exception.getMessage());
        }
    }
}
