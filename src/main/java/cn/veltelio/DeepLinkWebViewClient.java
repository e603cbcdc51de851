/*
 * Web view client that sends links with any scheme other than http or https to the link router
 * instead of loading them, and lets web pages load in place. After each page finishes it has the
 * delegate refresh the back button.
 */
package cn.veltelio;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.veltelio.common.log.Logger;
import cn.veltelio.mlink.MLinkRouter;

class DeepLinkWebViewClient extends WebViewClient {
    final WebViewDelegate delegate;
    DeepLinkWebViewClient(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (url.startsWith("unsafe:")) {
            url = url.substring("unsafe:".length());
        }

        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                MLinkRouter.open(delegate.activity, Uri.parse(url));
            } catch (Exception e) {
                Logger.error(e.getLocalizedMessage());
            }
            // Returning true keeps the web view from loading the link, even when routing threw.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        delegate.updateBackButtonVisibility();
    }
}
