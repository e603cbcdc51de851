/*
 * On a click, logs the window key with its callback type from MarketingHelper, then asks
 * MarketingHelper to show the window described by the builder, using the stored view's context
 * rather than the clicked view's.
 */
package cn.veltelio;

import android.view.View;

import cn.veltelio.common.log.Logger;

class WindowClickListener implements View.OnClickListener {
    final WindowBuilder builder;
    final MWImageView view;

    WindowClickListener(MWImageView view, WindowBuilder builder) {
        this.view = view;
        this.builder = builder;
    }

    @Override
    public void onClick(View original) {
        Logger.debug("origin listener windowKey:" + builder.windowKey + ",type:" + MarketingHelper.getInstance(original.getContext()).getCallbackType(builder.windowKey));

        MarketingHelper.getInstance(view.getContext()).showWindow(builder);
    }
}
