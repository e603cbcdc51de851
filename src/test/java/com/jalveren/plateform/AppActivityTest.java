/*
 * Starts AppActivity and checks three things: the content view's first child is the UnityPlayer
 * showing the splash logo, an EnterActiveTag message went to Unity, and an unknown tag answers "no
 * this tag".
 */
package com.jalveren.plateform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jalveren.gamesdk.R;
import com.jalveren.gamesdk.activity.FYActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsSplashInUnityPlayerAndAnswersUnity() {
        // The message list is static, so it is cleared before launching to see only this start's
        // messages.
        UnityPlayer.messages.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertNotNull(player.findViewById(R.id.logo3));
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m.contains("\"tag\":\"EnterActiveTag\"")));
        assertEquals("no this tag", FYActivity.unityCall("noSuchTag", "{}"));
    }
}
