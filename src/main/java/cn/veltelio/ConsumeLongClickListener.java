/*
 * Long-click handler that consumes every long press by returning true, so no default long-click
 * action follows.
 */
package cn.veltelio;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final WebViewDelegate delegate;
    ConsumeLongClickListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public boolean onLongClick(final View v) {
        return true;
    }
}
