package cn.veltelio;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.veltelio.link.params.LinkParams;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.stub.VelteLioBackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's example: Robolectric plays the device, this class the app that embeds cn.veltelio.
 * It starts the stand-in backend (stubs/com/jalveren/stub/VelteLioBackendStub.java); the app's
 * Application starts the SDK (app key and channel from the manifest's MW_APPID and MW_CHANNEL); on
 * a screen the app sets the player's profile, tracks a purchase and a timed level and flushes;
 * then the user leaves the app and the SDK uploads. It prints every body the backend received.
 * Run: mvn -q test -Dtest=VelteLioExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelteLioExample.App.class)
public class VelteLioExample {

    /** The embedding app. */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            VelteLio.init(this);
            VelteLioSdk.init(new MWConfig(this).setShowLog(false));
        }
    }

    /** A screen of the app; the SDK times it from resume to pause. */
    public static class ShopActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
        VelteLioBackendStub.start();
        // as a device does at install, Robolectric grants the manifest's INTERNET permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        settle();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup();
        EventTracker tracker = EventTracker.getInstance();
        tracker.setPageInfo(new LinkParams("https://jalveren.example/player/7").setTitle("Player 7"));
        Map<String, String> item = new HashMap<>();
        item.put("item", "sword");
        tracker.trackEvent("buy", item);
        tracker.startAction("level-3");
        Map<String, String> result = new HashMap<>();
        result.put("result", "won");
        tracker.endAction("level-3", result);
        VelteLio.flush();
        shop.pause().stop();
        // the user leaves the app: no process of it is in the foreground any more
        ActivityManager manager = (ActivityManager) shop.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        for (Map.Entry<String, List<JSONObject>> path : VelteLioBackendStub.received.entrySet()) {
            for (JSONObject body : path.getValue()) {
                System.out.println("VelteLioBackendStub " + path.getKey() + " " + body.toJSONString());
            }
        }
    }

    /** Runs the main looper while answers come in. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
