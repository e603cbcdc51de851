/*
 * Handles the reply to an ad request for one ad key. A valid reply is parsed as a LinkBatch, and
 * its first link is cached under the key in AdController.adCache. That link is then passed to
 * AdController.showAd with the activity and listener read from weak references. Any other outcome,
 * including an exception, caches null under the key and reports an error through the strongly held
 * listener.
 */
package cn.veltelio;

import android.app.Activity;

import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.model.LinkBatch;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.StateUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class AdFetchCallback implements ResponseCallback<JSONObject> {

    /**
     * Either weak reference may be null or already cleared; showAd then receives null for that
     * argument.
     */
    final WeakReference activityRef;
    final WeakReference listenerRef;
    final String adKey;
    /**
     * Only error paths use this listener, and they call it without a null check, so it must be
     * non-null.
     */
    final AdCallback listener;

    AdFetchCallback(String key, WeakReference ref, WeakReference weakListener, AdCallback callback) {
        adKey = key;
        activityRef = ref;
        listenerRef = weakListener;
        listener = callback;
    }

    @Override
    public void onSuccess(JSONObject responseJson) {
        try {
            if (JsonUtil.isValid(responseJson)) {
                LinkBatch batch = JsonUtil.fromJson(responseJson, LinkBatch.class);
                if (StateUtils.isReady(batch) && EmptyUtils.isNotEmpty(batch.getLinks())) {
                    LinkData data = batch.getLinks().get(0);
                    // The link is cached before showAd runs, so a later lookup finds it even if
                    // showing fails.
                    AdController.adCache.put(adKey, data);
                    AdController.showAd(adKey,
                            activityRef != null ? (Activity) activityRef.get() : null,
                            listenerRef != null ? (AdCallback) listenerRef.get() : null,
                            data);
                    // Returning here skips the null caching below, which is reached on invalid
                    // JSON, a batch that is not ready, an empty link list, or any exception
                    // (including one thrown by showAd).
                    return;
                }
            }

        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        AdController.adCache.put(adKey, null);
        listener.onError("Can not get Ad content!");
    }

    @Override
    public void onFailure(Exception cause) {
        AdController.adCache.put(adKey, null);
        Logger.log(cause.getMessage());
        // The message of the cause may be null, and it is logged and passed on as is.
        listener.onError(cause.getMessage());
    }
}
