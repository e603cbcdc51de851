/*
 * Robolectric tests of SDK start-up, event tracking, storage and upload against
 * VelteLioBackendStub. The SDK keeps singletons in static fields that outlive each test's
 * application, so start() resets them by reflection: it quits the uploader thread, clears the
 * timing cache and closes the database helper, then nulls each static, sets the cached send batch
 * to 0 and firstLaunch to true. Tests then start the SDK, act through its public calls and use
 * await() to poll the main looper until find() sees a matching body among the requests recorded
 * per path. stop() restores the default uncaught exception handler saved in start().
 */
package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.HandlerThread;
import android.os.Looper;

import cn.veltelio.common.model.RetryConfig;
import cn.veltelio.common.reflect.Reflector;
import cn.veltelio.common.storage.EventBatch;
import cn.veltelio.common.storage.EventStore;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.link.params.LinkParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.stub.VelteLioBackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** SDK init and event tracking, through the SDK's public calls, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class VelteLioTest {

    private Application app;
    /**
     * Saved in start() and put back in stop(), so a handler set during one test does not carry
     * into the next.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void start() throws Exception {
        VelteLioBackendStub.start();
        VelteLioBackendStub.received.clear();
        // Uploads succeed unless a test sets trackerDown itself.
        VelteLioBackendStub.trackerDown = false;
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // these statics outlive each test's application
        HandlerThread uploader = (HandlerThread) field(cn.veltelio.EventManager.class, "instance").get(null);
        if (uploader != null) {
            uploader.quit();
        }
        ((Map<?, ?>) field(EventTracker.class, "timeCache").get(null)).clear();
        // The helper is closed before its field is nulled, so the next test opens a fresh database
        // connection.
        SQLiteOpenHelper store = (SQLiteOpenHelper) field(EventStore.class, "helper").get(null);
        if (store != null) {
            store.close();
        }
        // Owner class and field name pairs; two distinct EventManager classes are listed.
        Object[][] statics = {{cn.veltelio.EventManager.class, "instance"}, {MWConfig.class, "appContext"},
                {EventTracker.class, "instance"}, {cn.veltelio.common.event.EventManager.class, "instance"},
                {EventStore.class, "helper"}, {CommonUtils.class, "appId"}, {CommonUtils.class, "channel"},
                {CommonUtils.class, "cachedParams"}};
        for (Object[] owner : statics) {
            field((Class<?>) owner[0], (String) owner[1]).set(null, null);
        }
        // Set to 0 rather than null: setting null on a primitive field throws
        // IllegalArgumentException.
        field(CommonUtils.class, "cachedSendBatch").set(null, 0);
        VelteLioSdk.firstLaunch = true;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Test
    public void initFetchesTheConfigOfTheAppKeyAndAppliesIt() throws Exception {
        // The pair {20, 5} is expected back as send delay 20000 and send batch 5.
        VelteLioBackendStub.sendPolicies.put("shop-key", new int[]{20, 5});
        VelteLio.init(app);
        VelteLioSdk.init(new MWConfig(app).setAppKey("shop-key"));
        // Only the config request carrying this app key counts; it also carries the package name
        // as pn.
        JSONObject asked = await(() -> find("/config/v2", body -> "shop-key".equals(body.getString("ak"))));
        assertEquals(app.getPackageName(), asked.getString("pn"));
        // The policy is applied after the config answer arrives, so it is awaited.
        await(() -> SharedPrefHelper.getInstance().getSendBatch() == 5 ? true : null);
        assertEquals(20000, SharedPrefHelper.getInstance().getSendDelay());
        // Starting up also stores a non-empty u_id.
        assertFalse(SharedPrefHelper.getInstance().getStringOrEmpty("u_id").isEmpty());
    }

    @Test
    public void reflectorOnAClassChainsAStaticCallAfterAVoidOne() {
        // yield returns nothing, yet the chain still calls currentThread statically on Thread.
        Thread current = Reflector.on(Thread.class).call("yield").call("currentThread").get();
        assertEquals(Thread.currentThread(), current);
    }

    @Test
    public void trackedEventsReachTheBackendAsOneBatchWhenTheUserLeaves() throws Exception {
        init();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        EventTracker.getInstance().trackEvent("buy", props("item", "sword"));
        // Leaving the app starts the upload; no flush is called.
        leave(screen);
        JSONObject batch = await(() -> find("/tracking/v2", body -> body.toJSONString().contains("\"_k\":\"buy\"")));
        assertEquals("jalveren-app-key", batch.getString("appIdValue"));
        JSONArray events = batch.getJSONArray("events");
        // Events keep recorded order: the custom event, the activity's page view, then an event of
        // type st.
        assertEquals("sword", events.getJSONObject(0).getJSONObject("properties").getString("item"));
        assertEquals(Activity.class.getName(), events.getJSONObject(1).getString("page"));
        assertEquals("st", events.getJSONObject(2).getString("eventType"));
    }

    @Test
    public void aFailedUploadIsStoredThenResentAndDeleted() throws Exception {
        // With the tracker down the start-up upload fails and its body is stored.
        VelteLioBackendStub.trackerDown = true;
        init();
        String stored = await(() -> {
            List<String> rows = EventStore.load(app, -1L).getTrackingBodies();
            return rows.isEmpty() ? null : rows.get(0);
        });
        // The backend is back before the user leaves, so the stored body can be resent.
        VelteLioBackendStub.trackerDown = false;
        leave(Robolectric.buildActivity(Activity.class).setup());
        // The resent body must equal the stored one exactly once parsed.
        await(() -> find("/tracking/v2", JSON.parseObject(stored)::equals));
        // After a successful resend the stored row is deleted.
        await(() -> EventStore.load(app, -1L).getTrackingBodies().isEmpty() ? true : null);
    }

    @Test
    public void setPageInfoPostsTheProfileWithTheUsersHash() throws Exception {
        init();
        EventTracker.getInstance().setPageInfo(new LinkParams("https://jalveren.example/player/7").setTitle("Player 7"));
        JSONObject profile = await(() -> find("/profile", body -> true));
        assertEquals("https://jalveren.example/player/7", profile.getString("url"));
        assertEquals("Player 7", profile.getString("title"));
        // uid is the user's MD5 as kept in shared preferences.
        assertEquals(SharedPrefHelper.getInstance().getUserMd5(), profile.getString("uid"));
    }

    @Test
    public void theSendPolicysBatchSizeStartsTheUpload() throws Exception {
        // Only VelteLio.init runs here, so the saved policy alone governs the upload.
        VelteLio.init(app);
        RetryConfig policy = new RetryConfig();
        policy.readTimeout = 3;
        // A policy with readTimeout 3 is saved, and three tracked events then start an upload of
        // three without leaving the app.
        SharedPrefHelper.getInstance().saveSendPolicy(policy);
        for (String name : new String[]{"a", "b", "c"}) {
            EventTracker.getInstance().trackEvent(name, null);
        }
        JSONObject batch = await(() -> find("/tracking/v2", body -> body.toJSONString().contains("\"_k\":\"c\"")));
        assertEquals(3, batch.getJSONArray("events").size());
    }

    @Test
    public void anEndedPageWithoutNameIsTheStartedOneAndAnActionIsSentOncePerStart() {
        VelteLio.init(app);
        VelteLio.startPage("shop");
        // A null name ends the page started as shop.
        VelteLio.endPage(null);
        EventTracker.getInstance().startAction("level");
        EventTracker.getInstance().endAction("level", props("result", "won"));
        // The second end finds no started action, so only one action event is recorded.
        EventTracker.getInstance().endAction("level", props("result", "won"));
        JSONArray events = JSON.parseObject(cn.veltelio.common.event.EventManager.getInstance().serialize()).getJSONArray("events");
        assertEquals(2, events.size());
        assertEquals("shop", events.getJSONObject(0).getString("page"));
        assertEquals("level", events.getJSONObject(1).getJSONObject("properties").getString("_k"));
    }

    @Test
    public void aCampaignPageIsTimedFromResumeToPause() {
        VelteLio.init(app);
        Intent open = new Intent(app, WebViewActivity.class).putExtra("mw_key", "spring").putExtra("mw_url", "https://m.campaign.cn/page");
        // Pausing after setup ends the timed view begun at resume.
        Robolectric.buildActivity(WebViewActivity.class, open).setup().pause();
        JSONArray events = JSON.parseObject(cn.veltelio.common.event.EventManager.getInstance().serialize()).getJSONArray("events");
        // The view is the first event of type ac.
        JSONObject view = events.stream().map(JSONObject.class::cast).filter(e -> "ac".equals(e.getString("eventType"))).findFirst().get();
        assertEquals("spring", view.getString("pageName"));
        assertTrue(view.getLong("endTime") >= view.getLong("startTime"));
    }

    @Test
    public void eventStoreKeepsRowsByTypeUntilEachIsDeleted() {
        // Type "0" rows come back as tracking bodies and type "1" rows as cbt bodies.
        EventStore.save(app, "{\"n\":1}", "0");
        EventStore.save(app, "{\"n\":2}", "1");
        EventBatch rows = EventStore.load(app, -1L);
        assertEquals(Collections.singletonList("{\"n\":1}"), rows.getTrackingBodies());
        assertEquals(Collections.singletonList("{\"n\":2}"), rows.getCbtBodies());
        // Deleting by id removes only that row; the other type's row stays.
        EventStore.delete(app, rows.getTrackingIds().get(0));
        rows = EventStore.load(app, -1L);
        assertTrue(rows.getTrackingBodies().isEmpty());
        assertEquals(Collections.singletonList("{\"n\":2}"), rows.getCbtBodies());
    }

    /** The app's start, as VelteLioExample's Application does it. */
    private void init() {
        // VelteLio.init runs before VelteLioSdk.init, as in the example app.
        VelteLio.init(app);
        VelteLioSdk.init(new MWConfig(app));
    }

    /** The screen is paused and stopped, and no process of the app stays in the foreground. */
    private static void leave(ActivityController<Activity> screen) {
        screen.pause().stop();
        // An empty process list means no process of the app is in the foreground.
        shadowOf((ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // A second of delayed main-thread work lets the SDK notice the app has left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Map<String, String> props(String key, String value) {
        Map<String, String> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    /** The first body the stand-in received on this path that matches. */
    private static JSONObject find(String path, Predicate<JSONObject> match) {
        // A path with no recorded requests is read as an empty list.
        for (JSONObject body : VelteLioBackendStub.received.getOrDefault(path, Collections.emptyList())) {
            if (match.test(body)) {
                return body;
            }
        }
        return null;
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        // The reset fields are private statics, so access checks are turned off.
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until found answers. */
    private static <T> T await(Callable<T> found) throws Exception {
        // Up to 150 tries with 100 ms sleeps, about fifteen seconds, then an AssertionError.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
