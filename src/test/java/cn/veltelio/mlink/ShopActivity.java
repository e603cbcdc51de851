package cn.veltelio.mlink;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.veltelio.mlink.annotations.LinkAlias;

/**
 * The app's page for the deep links of alias "shop" (e.g. game://shop?item=7): MLinkRouter starts
 * it with the link as the intent's data, and it shows that link.
 */
@LinkAlias(names = {"shop"})
public class ShopActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView link = new TextView(this);
        // String.valueOf shows "null" instead of throwing when the activity starts without data.
        link.setText(String.valueOf(getIntent().getData()));
        setContentView(link);
    }
}
