/*
 * Finishes a feed ad load for one key. A valid response that parses into a ready LinkBatch with
 * links is converted and stored in FeedAdManager.adCache, with the counter reset to 0, and then
 * passed to onLoaded. Any other outcome, including an exception while parsing or a network
 * failure, leads to onError instead. The weakly held listener is tried first, and the strongly
 * held one is the fallback.
 */
package cn.veltelio;

import cn.veltelio.advertisement.feed.FeedAdState;
import cn.veltelio.advertisement.model.AdItem;
import cn.veltelio.advertisement.model.AdLoadListener;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.LinkBatch;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.StateUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

final class FeedAdRequestCallback implements ResponseCallback<JSONObject> {
    final AdLoadListener listener;
    final WeakReference<AdLoadListener> listenerRef;
    final String adKey;

    FeedAdRequestCallback(String adKey, WeakReference<AdLoadListener> listenerRef, AdLoadListener listener) {
        this.adKey = adKey;
        this.listenerRef = listenerRef;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject content) {
        try {
            if (JsonUtil.isValid(content)) {
                Logger.verbose(content.toString());
                // Exceptions thrown while parsing or converting are caught below and end in
                // onError, the same as an invalid response.
                LinkBatch batch = JsonUtil.fromJson(content, LinkBatch.class);
                if (StateUtils.isReady(batch) && EmptyUtils.isNotEmpty(batch.getLinks())) {
                    List<AdItem> adItems = FeedAdManager.convertAds(batch.getLinks());
                    FeedAdState state = FeedAdManager.adCache.get(adKey);
                    // Both lists are replaced and the counter is reset; the state's position map
                    // is left as it was.
                    state.items = adItems;
                    state.views = batch.getLinks();
                    state.count = 0;
                    FeedAdManager.adCache.put(adKey, state);
                    // If onLoaded throws, the catch below logs the exception and onError is then
                    // called as well.
                    AdLoadListener currentListener = listenerRef.get();
                    if (currentListener != null)
                        currentListener.onLoaded(adItems);
                    else
                        listener.onLoaded(adItems);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Nothing is cached, so a later load for this key requests again.
        AdLoadListener currentListener = listenerRef.get();
        if (currentListener != null)
            currentListener.onError("Can not get Feed content!");
        else
            listener.onError("Can not get Feed content!");
        Logger.info("Can not get Feed content!");
    }

    @Override
    public void onFailure(Exception e) {
        // The exception's message is passed to onError unchanged and may be null when the
        // exception carries no message.
        AdLoadListener currentListener = listenerRef.get();
        if (currentListener != null)
            currentListener.onError(e.getMessage());
        else
            listener.onError(e.getMessage());
        Logger.error(e.getMessage());
    }
}
