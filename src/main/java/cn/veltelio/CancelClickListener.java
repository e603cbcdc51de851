package cn.veltelio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WebViewDelegate delegate;
    CancelClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void onClick(final View v) {
        delegate.activity.finish();
    }
}
