/*
 * Click handler that closes the screen by finishing the delegate's activity.
 */
package cn.veltelio;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    CloseClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.activity.finish();
    }
}
