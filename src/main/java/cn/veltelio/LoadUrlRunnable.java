/*
 * Deferred task that loads the delegate's url, read at run time, into its web view, skipping a
 * null view.
 */
package cn.veltelio;

class LoadUrlRunnable implements Runnable {
    final WebViewDelegate delegate;
    LoadUrlRunnable(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public void run() {
        if (delegate.webView != null) {
            delegate.webView.loadUrl(delegate.url);
        }
    }
}
