package cn.veltelio;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import cn.veltelio.advertisement.model.AdItem;
import cn.veltelio.advertisement.model.AdLoadListener;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.link.params.LinkParams;
import cn.veltelio.mlink.HomeActivity;
import cn.veltelio.mlink.LinkHandler;
import cn.veltelio.mlink.MLinkRouter;
import cn.veltelio.mlink.ShopActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.stub.AdBackendStub;
import com.jalveren.stub.MLinkBackendStub;
import com.jalveren.stub.MarketingBackendStub;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's example: Robolectric plays the device, this class the app that embeds cn.veltelio.
 * It starts the stand-in backends (stubs/com/jalveren/stub/: VelteLioBackendStub, MLinkBackendStub,
 * MarketingBackendStub, AdBackendStub); the app's Application starts the SDK (app key and channel
 * from the manifest's MW_APPID and MW_CHANNEL). On first start the mLink backend hands on the link
 * the device opened before install (printed by the app's callback); on its home screen (annotated
 * @LinkEnabled) the app sets the player's profile, tracks a purchase and a timed level and flushes;
 * the deep link game://shop?item=7 opens the activity annotated @LinkAlias(names = {"shop"}); the
 * marketing window "spring" opens the campaign page; an image ad is shown and clicked, and a feed ad
 * gives a view per item; then the user leaves the app and the SDK uploads. It prints each step and
 * what the tracking and marketing backends and the ad server (ad, images, pings) received.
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
            // VelteLio.init comes before VelteLioSdk.init, the same order as VelteLioTest's init.
            VelteLio.init(this);
            VelteLioSdk.init(new MWConfig(this).setShowLog(false));
        }
    }

    @Test
    public void run() throws Exception {
        VelteLioBackendStub.start();
        MLinkBackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        // as a device does at install, Robolectric grants the manifest's INTERNET permission
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // the app's activities as its manifest lists them; the mLink router looks there for annotated ones
        for (Class<?> page : new Class<?>[]{ShopActivity.class, HomeActivity.class}) {
            ActivityInfo info = new ActivityInfo();
            info.name = page.getName();
            info.packageName = app.getPackageName();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
        // With a condition that never holds, settle runs the looper for the full 2 s, letting the
        // init requests finish.
        settle(() -> false);
        // first start: the device opened game://shop?item=9 before the app was installed
        MLinkBackendStub.defer(CommonUtils.buildParams(null).optString("fp"), "shop", "game://shop?item=9");
        MLinkApi mlink = MLinkApiFactory.create(app);
        mlink.init(app);
        // done[0] is set by the mLink answer, done[1] by the marketing fetch.
        boolean[] done = {false, false};
        mlink.registerCallback((params, uri, context) -> System.out.println("deferred link " + uri + " " + params));
        mlink.setDefaultCallback(new LinkHandler() {
            public void onLinkReceived() { done[0] = true; }
            // Either form of the default callback marks the link answer done.
            public void onLinkReceivedWithContext(Context context) { done[0] = true; }
        });
        mlink.startSession();
        settle(() -> done[0]);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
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
        // The shop alias of ShopActivity takes this link; item=7 rides along in its data.
        MLinkRouter.open(home.get(), Uri.parse("game://shop?item=7"));
        Intent shopPage = shadowOf(home.get()).getNextStartedActivity();
        System.out.println("deep link " + shopPage.getData() + " started " + shopPage.getComponent().getClassName());

        MarketingBackendStub.links.put("spring", JSON.parseObject("{statusType:'0',value:'https://m.campaign.cn/page',linkOpen:'1',shareInfo:{shareTitle:'Spring sale'}}"));
        MLinkService marketing = MWAPIFactory.getMLinkService(home.get());
        marketing.showPopup(new MarketingListener() {
            public void onClose() {}
            public void onAction(String windowKey) {}
            public void onSuccess() { done[1] = true; }
            // A failure also ends the wait, so the run goes on and prints what was received.
            public void onFailure(String message) { done[1] = true; }
        });
        settle(() -> done[1]);
        marketing.showWindow(new WindowBuilder(home.get(), "spring"));
        Intent page = shadowOf(app).getNextStartedActivity();
        System.out.println("window spring started " + page.getComponent().getClassName() + " mw_key=" + page.getStringExtra("mw_key"));
        Robolectric.buildActivity(WebViewActivity.class, page).setup();

        AdBackendStub.ads.put("banner", "g");
        MWImageView banner = new MWImageView(home.get());
        banner.bindAd("banner");
        settle(() -> banner.getDrawable() != null);
        banner.performClick();
        System.out.println("image ad clicked, opened " + shadowOf(home.get()).getNextStartedActivity().getDataString());
        // Types 1, 2, 4, 3 give one view per item, one of each of the four layouts.
        AdBackendStub.feeds.put("feed", Arrays.asList(1, 2, 4, 3));
        List<String> views = new ArrayList<>();
        AdController.loadFeedAd("feed", new AdLoadListener() {
            public void onLoaded(List<AdItem> items) {
                for (int i = 0; i < items.size(); i++) {
                    views.add(AdController.getFeedAdView("feed", i).getClass().getSimpleName());
                }
            }
            public void onError(String msg) { views.add(msg); }
        });
        // The listener adds the view names on success or the message on error, so either ends the
        // wait.
        settle(() -> !views.isEmpty());
        System.out.println("feed ad views " + views + ", hasFeedAd " + AdController.hasFeedAd("feed"));
        AdController.destroyFeedAd("feed");
        home.pause().stop();
        // the user leaves the app: no process of it is in the foreground any more
        ActivityManager manager = (ActivityManager) home.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(new ArrayList<>());
        // One second of looper time lets delayed work posted on leaving run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Then 2 s more for the uploads to reach the backends.
        settle(() -> false);
        for (Map.Entry<String, List<JSONObject>> path : VelteLioBackendStub.received.entrySet()) {
            for (JSONObject body : path.getValue()) {
                System.out.println("VelteLioBackendStub " + path.getKey() + " " + body.toJSONString());
            }
        }
        MarketingBackendStub.received.forEach(body -> System.out.println("MarketingBackendStub " + body.toJSONString()));
        AdBackendStub.received.forEach(request -> System.out.println("AdBackendStub " + request));
    }

    /** Runs the main looper while answers come in, until done (at most 2 s). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
