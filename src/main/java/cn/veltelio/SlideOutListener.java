package cn.veltelio;

import android.animation.Animator;
import android.view.View;

/**
 * Removes the float view's window once its slide-out stops. isShowing guards against removing the
 * view twice when both end and cancel fire.
 */
class SlideOutListener implements Animator.AnimatorListener {

    final FloatView host;

    SlideOutListener(FloatView host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (host.isShowing ) {
            if (host.rootLayout != null) {
                host.rootLayout.setVisibility(View.GONE);
                // rootLayout is still attached here; isShowing is what records that.
                host.windowManager.removeView(host.rootLayout);
            }
            // It is cleared after the removal so that a later end or cancel does nothing.
            host.isShowing = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Here the view is removed without being hidden first. isShowing is cleared even when
        // rootLayout is null.
        if (host.isShowing) {
            if (host.rootLayout != null) {
                host.windowManager.removeView(host.rootLayout);
            }
            host.isShowing = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
