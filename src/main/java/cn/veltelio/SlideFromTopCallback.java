/*
 * Scroll callback that shows the bottom web view with a slide animation when scrolling up and
 * hides it when scrolling down.
 */
package cn.veltelio;

import android.view.View;

class SlideFromTopCallback implements ScrollChangedCallback {
    final WebViewDelegate delegate;
    SlideFromTopCallback(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onScrollChanged(final boolean isScrollDown) {
        if(!isScrollDown) {
            // The isShown checks keep a view already in the wanted state from replaying its
            // animation on every scroll event.
            if(!delegate.bottomWebView.isShown()) {
                delegate.bottomWebView.setAnimation(WebViewDelegate.createSlideAnimation(-1f, 0 ));
                delegate.bottomWebView.setVisibility(View.VISIBLE);
            }
        } else {
            if(delegate.bottomWebView.isShown()) {
                delegate.bottomWebView.setAnimation(WebViewDelegate.createSlideAnimation(0, -1f));
                delegate.bottomWebView.setVisibility(View.GONE);
            }
        }
    }
}
