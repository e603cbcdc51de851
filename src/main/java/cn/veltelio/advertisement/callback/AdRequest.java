/*
 * Bridges a load request to AdManager. The constructor keeps a share provider and slot id, and
 * each onLoad call builds a fresh AdDetail from them plus the given ad id, then hands it to
 * AdManager.loadAd. The result arrives only through the supplied callback.
 */
package cn.veltelio.advertisement.callback;

import cn.veltelio.advertisement.loader.AdManager;
import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdDetail;
import cn.veltelio.common.model.ShareInfo;
import cn.veltelio.common.model.UriParams;

public class AdRequest implements AdLoadCallback {
    private AdDetail adDetail;
    private ShareInfo provider;
    private String slotId;

    public AdRequest(ShareInfo provider, String slotId) {
        this.provider = provider;
        this.slotId = slotId;
    }

    @Override
    public void onLoad(String adId, AdCallback callback) {
        // A null callback ends the call here, so no AdDetail is built and no load starts.
        if (callback == null) {
            return;
        }

        // The provider's fields are reused as they stand: shareUser supplies the URI params,
        // shareImage the channel and shareUrl the app key.
        UriParams uriParams = provider.shareUser;
        adDetail = new AdDetail();
        adDetail.adId = adId;
        adDetail.slotId = slotId;
        adDetail.channel = provider.shareImage;
        adDetail.appKey = provider.shareUrl;

        AdManager.loadAd(adDetail, uriParams, callback);

    }


}
