/*
 * Handles the response to the MLink request. A body that parses as a JSON object goes to
 * MLinkManager.handleMLinkJson with the weakly held handler if it is still there, otherwise with
 * the fallback handler. A non-JSON body, a JSONException or a network failure instead calls
 * onLinkReceivedWithContext with the app context.
 */
package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.mlink.LinkHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class MLinkRequestCallback implements ResponseCallback<String> {
    final MLinkManager owner;
    final WeakReference<LinkHandler> listenerRef;
    final LinkHandler fallbackListener;

    MLinkRequestCallback(MLinkManager owner, WeakReference<LinkHandler> listenerRef, LinkHandler fallbackListener) {
        this.owner = owner;
        this.listenerRef = listenerRef;
        this.fallbackListener = fallbackListener;
    }

    @Override
    public void onSuccess(String content) {
        if (EmptyUtils.isJsonObjectString(content)) {
            try {
                JSONObject param = new JSONObject(content);
                LinkHandler handler = fallbackListener;
                if (listenerRef.get() != null)
                    handler = listenerRef.get();
                // Only JSONException is caught here; any other exception thrown by handleMLinkJson
                // propagates to the caller of onSuccess.
                MLinkManager.handleMLinkJson(owner, param, handler);
            } catch (JSONException e) {
                Logger.error("get MLink error! message:" + e.getMessage());
                if (listenerRef.get() != null) {
                    listenerRef.get().onLinkReceivedWithContext(
                            MWConfig.getContext());
                }
            }
        } else {
            Logger.error("mLink content is null");
            // The failure paths notify only the weakly held handler, so the fallback handler is
            // not told, and once the weak reference is cleared no handler is notified.
            if (listenerRef.get() != null) {
                listenerRef.get().onLinkReceivedWithContext(
                        MWConfig.getContext());
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        Logger.error("get MLink error! message: the network is error.");
        if (listenerRef.get() != null) {
            listenerRef.get().onLinkReceivedWithContext(
                    MWConfig.getContext());
        }
    }
}
