/*
 * Contract for starting an ad load for an ad id and reporting the outcome to a callback.
 */
package cn.veltelio.advertisement.callback;

import cn.veltelio.advertisement.model.AdCallback;

public interface AdLoadCallback {
    void onLoad(String adId, AdCallback callback);
}
