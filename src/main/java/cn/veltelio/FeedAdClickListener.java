/*
 * Click handler for one feed ad view that passes its ad key, the clicked view and the LinkData the
 * view was built from to FeedAdManager.handleAdClick.
 */
package cn.veltelio;

import android.view.View;

import cn.veltelio.common.model.LinkData;

final class FeedAdClickListener implements View.OnClickListener {
    final String adKey;
    final LinkData adData;

    FeedAdClickListener(String adKey, LinkData adData) {
        this.adKey = adKey;
        this.adData = adData;
    }

    @Override
    public void onClick(View view) {
        FeedAdManager.handleAdClick(adKey, view, adData);
    }
}
