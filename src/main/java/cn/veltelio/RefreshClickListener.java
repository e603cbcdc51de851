package cn.veltelio;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    RefreshClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.share();
    }
}
