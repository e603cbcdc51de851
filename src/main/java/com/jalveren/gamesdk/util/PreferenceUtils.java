/*
 * Stores and reads SDK settings in one private SharedPreferences file and defines the key
 * constants the callers share. The SharedPreferences object and a single Editor are created from
 * whatever Context the first call passes, then reused by every later call. Each put writes through
 * that shared Editor and then calls apply, so getters see the value at once while the disk write
 * happens in the background. Each getter returns a fixed default when the key is absent.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
  private static final String SHARED_PREFS_NAME = "jalveren_sdk_shared_pre";

  public static final String KEY_HAD_SYNC_ACCOUNT = "key_had_sync_account";
  public static final String KEY_LOGOUT_ACCOUNT = "key_logout_account";

  // 微信相关信息
  public static final String KEY_WX_REFRESH_TOKEN = "key_wx_refresh_token";
  public static final String KEY_WX_ACCESS_TOKEN = "key_wx_access_token";
  public static final String KEY_WX_OPENID = "key_wx_openid";
  public static final String KEY_WX_EXPIRES_IN_WX = "key_wx_expires_in_wx";
  public static final String KEY_WX_EXPIRES_IN_PU = "key_wx_expires_in_pu";
  public static final String KEY_WX_JSON_RESULT = "key_wx_json_result";

  // private field
  private static SharedPreferences prefs = null;
  private static SharedPreferences.Editor editor = null;

  /**
   * Cached after the first call, so the Context of later calls is not used here.
   */
  private static SharedPreferences getPrefs(Context context) {

    if (prefs == null) {
      prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    return prefs;
  }

  /**
   * One Editor is reused for every put, and each apply commits all edits pending on it.
   */
  private static SharedPreferences.Editor getEditor(Context context) {
    if (editor == null) {
      editor = getPrefs(context).edit();
    }

    return editor;
  }

  public static String getString(Context context, String key) {
    // Returns "" when the key is absent.
    return getPrefs(context).getString(key, "");
  }

  public static void putString(Context context, String key, String value) {
    getEditor(context).putString(key, value);
    // apply updates memory at once and writes to disk asynchronously, without reporting failure.
    getEditor(context).apply();
  }

  public static boolean getBoolean(Context context, String key) {
    // Returns false when the key is absent.
    return getPrefs(context).getBoolean(key, false);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    getEditor(context).putBoolean(key, value);
    getEditor(context).apply();
  }

  public static long getLong(Context context, String key) {
    // Returns 0 when the key is absent.
    return getPrefs(context).getLong(key, 0);
  }

  public static void putLong(Context context, String key, long value) {
    getEditor(context).putLong(key, value);
    getEditor(context).apply();
  }

  public static int getInt(Context context, String key) {
    // Returns 0 when the key is absent.
    return getPrefs(context).getInt(key, 0);
  }

  public static void putInt(Context context, String key, int value) {
    getEditor(context).putInt(key, value);
    getEditor(context).apply();
  }

  public static final String KEY_BASE_CONFIG = "key_baseConfig";
  public static final String KEY_PHONE_NOTCH_HEIGHT = "key_phoneNotchHeight";
  public static final String KEY_BASE_CONFIG_URL = "key_baseConfig_url";
  public static final String KEY_VISITOR_MODE = "key_visitor_mode";
  public static final String KEY_IS_INSTALLED = "key_isInstalled";
  public static final String KEY_ROOM_ID = "key_roomid";
}
