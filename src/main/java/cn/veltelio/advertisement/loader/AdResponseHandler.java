package cn.veltelio.advertisement.loader;

import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdDetail;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.UriParams;

import org.json.JSONObject;

/**
 * Callback for the GET ad request. Success hands the response to AdManager.handleAdResponse; an
 * error goes to the listener.
 */
final class AdResponseHandler implements ResponseCallback<JSONObject> {
    final AdDetail ad;
    final UriParams info;
    final AdCallback listener;

    AdResponseHandler(AdDetail ad, UriParams info, AdCallback listener) {
        this.ad = ad;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        AdManager.handleAdResponse(ad, info, listener, result);
    }

    @Override
    public void onFailure(Exception e) {
        listener.onError(e.getMessage());
    }
}
