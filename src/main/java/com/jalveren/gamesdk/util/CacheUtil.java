/*
 * Creates the SDK cache directory at startup if it is missing, logging a warning instead of
 * failing when it cannot.
 */
package com.jalveren.gamesdk.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * Makes sure the SDK's cache directory (FileUtil.getCacheDir) exists.
 */
public class CacheUtil {

    public static void init(Activity activity) {
        File dir = new File(FileUtil.getCacheDir());
        // exists() is checked first because mkdirs() also returns false when the directory is
        // already there. Only a real creation failure reaches the warning, and init carries on
        // either way.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w("pu->cache", "init: cannot create " + dir);
        }
    }
}
