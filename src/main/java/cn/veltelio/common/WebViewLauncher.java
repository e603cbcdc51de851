package cn.veltelio.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import cn.veltelio.common.log.Logger;

/**
 * Starts the app's web page activity, declared in its manifest under the given simple class name,
 * with the link key as extra "mw_key" and an optional url as "mw_url".
 */
public class WebViewLauncher {
    private final Context context;
    private final String activityName;

    public WebViewLauncher(Context context, String activityName) {
        this.context = context;
        this.activityName = activityName;
    }

    /**
     * Opens the page stored for the key.
     */
    public void launch(String key) {
        openUrl(key, null);
    }

    public void openUrl(String key, String url) {
        String className = findActivity();
        // Nothing starts when the activity is not declared; the error is only logged.
        if (className == null) {
            Logger.error("no activity " + activityName + " is declared in AndroidManifest.xml");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("mw_key", key);
        // mw_url is left out, not empty, when no url is given, so the page stored for the key is
        // opened.
        if (url != null) {
            intent.putExtra("mw_url", url);
        }
        // The context may be an application or view context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String findActivity() {
        try {
            // Without GET_ACTIVITIES the activities array would not be filled.
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    // Either the full name or a simple name after a dot matches, so
                    // "WebViewActivity" finds "cn.veltelio.WebViewActivity"; the first declared
                    // match wins.
                    if (info.name.equals(activityName) || info.name.endsWith("." + activityName)) {
                        return info.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
