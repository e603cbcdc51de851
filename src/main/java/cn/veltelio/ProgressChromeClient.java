/*
 * Drives the owner's progress bar from page load progress.
 */
package cn.veltelio;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
    final ProgressWebView owner;

    public ProgressChromeClient(ProgressWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // At 100 the bar is hidden; any lower value makes it visible again, so a new load after a
        // finished one shows it anew.
        if (progress == 100) {
            owner.progressBar.setVisibility(View.GONE);
        } else {
            if (owner.progressBar.getVisibility() == View.GONE) {
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            owner.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

}
