package cn.veltelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the campaign page, started by name ("WebViewActivity") with the extras mw_key and
 * mw_url or a data URI with the query key; it hands its lifecycle to WebViewDelegate.
 */
public class WebViewActivity extends Activity {
    private WebViewDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new WebViewDelegate(this);
        // The delegate's create and resume run after super, and its pause, stop and destroy before
        // super, so it always sees the activity alive.
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the delegate has not handled back itself.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
