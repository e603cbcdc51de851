package cn.veltelio;

import cn.veltelio.advertisement.callback.AdLoadCallback;
import cn.veltelio.advertisement.model.AdCallback;

/**
 * Loads one ad through its AdLoadCallback (an AdRequest: the ad server the link names).
 */
class AdLoader {
    final AdLoadCallback loadCallback;

    AdLoader(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * The ad id and callback are passed on unchanged, and the result comes back through the
     * callback.
     */
    void load(String adId, AdCallback callback) {
        loadCallback.onLoad(adId, callback);
    }
}
