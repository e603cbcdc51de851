/*
 * Puts a loaded bitmap into one image slot of a feed ad view. The view is held weakly, so it can
 * be collected before the load finishes; a cleared view, a null bitmap or an error is simply
 * dropped.
 */
package cn.veltelio;

import java.lang.ref.WeakReference;

import cn.veltelio.common.http.ImageCallback;
import cn.veltelio.common.http.ImageResponse;

final class FeedImageCallback implements ImageCallback {
    final WeakReference<FeedAdView> viewRef;
    final int index;

    FeedImageCallback(WeakReference<FeedAdView> viewRef, int index) {
        this.viewRef = viewRef;
        this.index = index;
    }

    @Override
    public void onResponse(ImageResponse response, boolean isFromDisk) {
        if (response.getBitmap() != null) {
            FeedAdView adView = viewRef.get();
            if (adView != null)
                adView.setImageAt(index, response.getBitmap());
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
