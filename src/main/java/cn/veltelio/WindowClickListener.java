package cn.veltelio;

import android.view.View;

import cn.veltelio.common.log.Logger;

class WindowClickListener implements View.OnClickListener {
    final WindowBuilder adData;
    final MWImageView view;

    WindowClickListener(MWImageView view, WindowBuilder adData) {
        this.view = view;
        this.adData = adData;
    }

    /**
     * The log reads the helper through the clicked view's context, but handling uses the stored
     * view's context.
     */
    @Override
    public void onClick(View original) {
        Logger.debug("origin listener windowKey:" + adData.windowKey + ",type:" + MarketingHelper.getInstance(original.getContext()).getCallbackType(adData.windowKey));

        MarketingHelper.getInstance(view.getContext()).showWindow(adData);
    }
}
