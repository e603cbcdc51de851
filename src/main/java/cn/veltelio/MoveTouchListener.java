/*
 * Touch handler that consumes move events so the view ignores drags, while taps and other actions
 * pass through.
 */
package cn.veltelio;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final WebViewDelegate delegate;
    MoveTouchListener(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
