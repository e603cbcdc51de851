/*
 * Handles the notch-height reply asked for by getPhoneNotchHeight. It caches the height as a
 * string under key_phoneNotchHeight, which stops later launches from asking again.
 */
package com.jalveren.gamesdk.activity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.PreferenceUtils;

class NotchHeightCallback implements FYSDK.ResultCallback {
    final FYActivity activity;

    NotchHeightCallback(FYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResultBase result) {
        // Two checks must both pass: the SDK result code, then the code field inside the returned
        // JSON, each equal to 0.
        if (result.getCode() == 0) {
            JSONObject resutJson = (JSONObject) result.getMsg();
            if (resutJson.getIntValue("code") == 0) {
                JSONObject data = resutJson.getJSONObject("data");
                boolean hasLiuhai = data.getBoolean("hasLiuhai");
                int liuhaiHeight = data.getInteger("liuhaiHeight");

                // Only a positive height with hasLiuhai set is stored. For example, true with 88
                // stores "88"; anything else leaves the cache empty.
                if (hasLiuhai && liuhaiHeight > 0) {
                    Log.i("pu->appact", "model: " + data.getString("mobileMode") + " has liuhaiHeight with " + liuhaiHeight + "px");

                    PreferenceUtils.putString(activity.getApplicationContext(), "key_phoneNotchHeight","" + liuhaiHeight);
                }
            }
        }
    }
}
