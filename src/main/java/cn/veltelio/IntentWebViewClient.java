/*
 * Web view client that offers every link, web or not, to the system as a view intent and falls
 * back to loading it in the page.
 */
package cn.veltelio;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntentWebViewClient extends WebViewClient {
    final WebViewDelegate delegate;
    IntentWebViewClient(WebViewDelegate delegate) {

        this.delegate = delegate ;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (url.startsWith("unsafe:")) {
            url = url.substring("unsafe:".length());
        }

        try {
            //处理自定义scheme
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app handles the intent, startActivity throws and the decoded URL is loaded in
            // this view instead.
            delegate.activity.startActivity(intent);
        } catch (Exception e) {
            //如果用户并没有注册对应的scheme，自己去处理
            view.loadUrl(Uri.decode(url));
        }
        // Returning true means the web view loads a link only through the fallback.
        return true;
    }
}
