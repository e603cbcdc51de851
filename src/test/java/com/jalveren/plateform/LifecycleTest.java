/*
 * Starts AppActivity under Robolectric and checks what it does by itself: the splash logos,
 * lifecycle messages to Unity, network changes and rotation. Each test first resets
 * UnityPlayer.messages, through Unity.start or directly. It then acts on the activity or on a
 * shadowed system service, runs the paused main looper where work is posted, and reads the newest
 * matching message with Unity.answer.
 */
package com.jalveren.plateform;

import static android.os.Looper.getMainLooper;
import static com.jalveren.plateform.Unity.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.View;

import com.jalveren.gamesdk.R;
import com.jalveren.gamesdk.activity.FYActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void splashLeavesOnceUnityShowsItsUiAnd2sHavePassed() {
        AppActivity activity = Unity.start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logo3_2).getVisibility());

        // This is Unity's signal that its UI is up. Idle runs what the call posted, and logo3
        // still being there afterwards shows its removal is delayed.
        FYActivity.unityCall("displayGameUi", "");
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.logo3));
        // The looper clock moves forward two seconds twice, four in all, before the check, so the
        // exact delay within that window is not pinned.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.findViewById(R.id.logo3));
    }

    @Test
    public void sourceIdsOf12xxxShowTheSecondLogo() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Writes the source id into the app's meta-data before the activity exists, so the setup
        // done in Unity.start already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("JALVEREN_SOURCE_ID_KEY", "12001");
        AppActivity activity = Unity.start().get();
        assertEquals(View.GONE, activity.findViewById(R.id.logo3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo3_2).getVisibility());
    }

    @Test
    public void lifecycleTellsUnityAndReachesThePlatformAdapter() {
        ActivityController<AppActivity> controller = Unity.start();
        // Setup runs onResume, which must leave an EnterActiveTag message; answer gives null if
        // there is none.
        assertNotNull(answer("EnterActiveTag"));
        controller.pause();
        assertNotNull(answer("EnterBackGroundTag"));
        // Drives the remaining callbacks in Android's order, including onNewIntent, so each hook
        // runs at least once.
        controller.stop().restart().start().resume().newIntent(new Intent("again"));
        shadowOf(controller.get()).callOnActivityResult(42, 0, new Intent());
        controller.pause().stop().destroy();
        // ShadowLog keeps android.util.Log output, so the init success line under this tag can be
        // searched after the run.
        assertTrue(ShadowLog.getLogsForTag("pu->fyjsb").stream().anyMatch(l -> l.msg.contains("3rd sdk initConfig succ")));
        // The whole message list is the failure text, so a stray reflectThirdSdk message shows up
        // in the report.
        assertFalse(UnityPlayer.messages.toString(), UnityPlayer.messages.stream().anyMatch(m -> m.contains("reflectThirdSdk")));
    }

    @Test
    public void connectivityChangeTellsUnityTheNetType() {
        AppActivity activity = Unity.start().get();
        // Makes the active network a connected, available Wi-Fi one with subtype 0 before the
        // activity is told.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so idle is needed before the netChange
        // message exists.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, answer("netChange").getJSONObject("msg").getIntValue("type"));
        // getSignal answers synchronously with the same type, 1 for Wi-Fi, as JSON.
        assertEquals("{\"type\":1}", FYActivity.unityCall("getSignal", ""));
    }

    @Test
    public void rotationTellsUnityTheScreenTopPosition() {
        // Built without setup so the accelerometer is added before any lifecycle call runs;
        // because Unity.start is not used, the messages are cleared by hand.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        SensorManager sensors = controller.get().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        UnityPlayer.messages.clear();
        controller.setup();
        // With the display at ROTATION_90 and gravity reported along the x axis, the expected top
        // position is 270.
        shadowOf(controller.get().getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        assertEquals(270, answer("screenTopPostion").getJSONObject("msg").getIntValue("orientation"));
    }
}
