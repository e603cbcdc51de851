/*
 * Passes a click on an image ad to AdController.click, using the key of the MWImageAdListener that
 * created this listener.
 */
package cn.veltelio;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final MWImageAdListener wrapped;

    ImageClickListener(MWImageAdListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(View view) {
        AdController.click(wrapped.key, view);
    }
}
