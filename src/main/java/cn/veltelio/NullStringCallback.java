/*
 * Response callback for MarketingHelper requests whose result is not needed: onSuccess and
 * onFailure both do nothing, so any content or error is discarded.
 */
package cn.veltelio;

import cn.veltelio.common.http.ResponseCallback;

class NullStringCallback implements ResponseCallback<String> {
    final MarketingHelper owner;

    NullStringCallback(MarketingHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
