/*
 * Passes each lifecycle step of this activity to one WeChatShareDelegate, which is created in
 * onCreate and used by every later callback, so the share state lives in the delegate rather than
 * in the activity.
 */
package cn.veltelio.marketing.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the WeChat share (ShareHelper starts it with the extras platform and fromShare); it hands
 * its lifecycle to WeChatShareDelegate, which sends WeChatShareDelegate.shareContent and finishes.
 */
public class MWWXEntryActivity extends Activity {
    /**
     * Null until onCreate runs; every other callback uses it without a check.
     */
    private WeChatShareDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new WeChatShareDelegate(this);
        delegate.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        // The delegate is told before super.onPause, and clearShareData likewise runs before
        // super.onDestroy.
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        delegate.clearShareData();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new intent, not the
        // one that launched the activity.
        setIntent(intent);
        delegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish the activity here; when the
        // delegate answers false, the press goes to onCancel instead.
        if (!delegate.onBackPressed()) {
            delegate.onCancel();
        }
    }
}
