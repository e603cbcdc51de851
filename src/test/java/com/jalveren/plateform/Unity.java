package com.jalveren.plateform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests do as Unity: start the game and read the answers it got. */
final class Unity {

    /** Clears the answers and the stand-ins' state kept from earlier tests, then starts AppActivity. */
    static ActivityController<AppActivity> start() {
        // Clearing first means answer only sees messages from this test.
        UnityPlayer.messages.clear();
        DKPlatform.setPaid(false);
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The last answer Unity got under this tag, or null. */
    static JSONObject answer(String tag) {
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            // Each message holds a prefix, one space, then the JSON. Searching from the end
            // returns the latest answer, and nothing is removed.
            JSONObject json = JSON.parseObject(UnityPlayer.messages.get(i).split(" ", 2)[1]);
            if (tag.equals(json.getString("tag"))) {
                return json;
            }
        }
        return null;
    }
}
