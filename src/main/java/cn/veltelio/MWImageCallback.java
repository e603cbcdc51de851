/*
 * Puts a downloaded bitmap into an MWImageView. When the response has no bitmap or the load fails,
 * it logs the key and falls back to the view's current drawable, or else its background; when both
 * are null, nothing is set.
 */
package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ImageCallback;
import cn.veltelio.common.http.ImageResponse;

class MWImageCallback implements ImageCallback {
    final MWImageView view;
    final String key;

    MWImageCallback(MWImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public void onResponse(ImageResponse response, boolean isFromDisk) {
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else {
            Logger.error("MWImageView with key:" + key + " can not get image in response");
            // The background is used as the image only when the view has no drawable.
            if (view.getDrawable() != null) {
                view.setImageDrawable(view.getDrawable());
            } else if (view.getBackground() != null) {
                view.setImageDrawable(view.getBackground());
            }
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.error("MWImageView with key:" + key + "has response error:" + e.getMessage());
        if (view.getDrawable() != null) {
            view.setImageDrawable(view.getDrawable());
        } else if (view.getBackground() != null) {
            view.setImageDrawable(view.getBackground());
        }
    }
}
