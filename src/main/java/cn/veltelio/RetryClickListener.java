package cn.veltelio;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    RetryClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.share();
    }
}
