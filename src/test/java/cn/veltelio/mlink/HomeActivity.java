package cn.veltelio.mlink;

import android.app.Activity;

import cn.veltelio.mlink.annotations.LinkEnabled;

/** The app's default route: MLinkRouter starts it for a link no alias names. */
@LinkEnabled
public class HomeActivity extends Activity {
}
