/*
 * Stores string values under fixed keys in one SharedPreferences instance cached in a static
 * field. The instance comes from the first Activity passed to init, savePref or getPref through
 * Activity.getPreferences, a file named after that activity's class. Later calls keep using it,
 * whichever activity they pass.
 */
package com.jalveren.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsKeys {
    private static SharedPreferences prefs;

    public static final String ACCOUNT_KEY = "com.jalveren.gamesdk.acct";
    public static final String PASSWORD_KEY = "com.jalveren.gamesdk.pwd";
    public static final String ROLE_KEY = "com.jalveren.gamesdk.roldkey";
    public static final String ROLE_ID_KEY = "com.jalveren.gamesdk.roleid";
    public static final String TOKEN_KEY = "com.jalveren.gamesdk.token";
    public static final String WX_ACCESS_TOKEN_KEY = "com.jalveren.gamesdk.wx_access_token";
    public static final String WX_OPENID_KEY = "com.jalveren.gamesdk.wx_openid";
    public static final String WX_REFRESH_TOKEN_KEY = "com.jalveren.gamesdk.wx_refresh_token";
    public static final String WX_JSON_KEY = "com.jalveren.gamesdk.wx_json";
    public static final String WX_EXPIRES_KEY = "com.jalveren.gamesdk.wx_expires";
    public static final String PU_EXPIRES_KEY = "com.jalveren.gamesdk.pu_expires";

    /**
     * Replaces the cached instance, switching to the given activity's preferences file.
     */
    public static void init(Activity act) {
        prefs = act.getPreferences(Context.MODE_PRIVATE); // private scope
    }

    public static void savePref(Activity act, String k, String v) {
        if (prefs == null) {
            init(act);
        }
        // apply updates memory at once and writes to disk in the background without reporting
        // failure; a following getPref already sees the new value.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(k, v);
        ed.apply();
    }

    public static String getPref(Activity act, String k, String defVal) {
        if (prefs == null) {
            init(act);
        }
        // defVal is returned when the key is absent; a key stored with a non-String type throws
        // ClassCastException.
        return prefs.getString(k, defVal);
    }
}
