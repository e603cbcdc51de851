/*
 * Click handler that moves the delegate's web view back one entry in its history.
 */
package cn.veltelio;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    BackClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.webView.goBack();
    }
}
