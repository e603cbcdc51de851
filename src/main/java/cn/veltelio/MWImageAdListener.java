/*
 * Ad callback for an MWImageView. On success it closes the key's ad in AdController, passes the
 * response message to loadAdBitmap, and routes clicks to AdController.click. On error it sets the
 * current drawable, or else the background, as the image.
 */
package cn.veltelio;

import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdResponse;

class MWImageAdListener implements AdCallback {
    final MWImageView view;
    final String key;

    MWImageAdListener(MWImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public void onSuccess(AdResponse response) {
        AdController.closeAd(key);
        MWImageView.loadAdBitmap(view, key, response.message);
        view.setOnClickListener(new ImageClickListener(this));
    }

    @Override
    public void onError(String result) {
        if (view.getDrawable() != null) {
            view.setImageDrawable(view.getDrawable());
        } else if (view.getBackground() != null) {
            view.setImageDrawable(view.getBackground());
        }
    }
}
