/*
 * Click handler that starts the delegate's share action.
 */
package cn.veltelio;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    ShareClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.share();
    }
}
