/*
 * Robolectric tests for the ad image view, AdController's image and feed ads, and the float bar.
 * GameServerStub is started and AdBackendStub's request log is cleared before each test. Every
 * callback result lands in the shared answers list in arrival order, and await pumps the main
 * looper until the expected count or request shows up. Requests are matched as exact strings such
 * as "GET host/path?query" in AdBackendStub.received, so any change in URL or parameter order
 * breaks the matches.
 */
package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import cn.veltelio.advertisement.feed.AdViewWith3Pic;
import cn.veltelio.advertisement.feed.AdViewWithBottomPic;
import cn.veltelio.advertisement.feed.AdViewWithLeftPic;
import cn.veltelio.advertisement.feed.AdViewWithRightPic;
import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdItem;
import cn.veltelio.advertisement.model.AdLoadListener;
import cn.veltelio.advertisement.model.AdResponse;

import com.jalveren.stub.AdBackendStub;
import com.jalveren.stub.GameServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Image ads, feed ads and the float bar against the stand-in ad backend. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Base of the landing and image URLs the tests expect the partner ad to carry.
     */
    private static final String PARTNER = "http://ad.partner.example";
    private Activity activity;
    /**
     * Holds callback outputs: an AdResponse, an item list, or the string "error". Tests index into
     * it by arrival order, so each waits for the count to grow before reading.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        GameServerStub.start();
        // Clearing the log makes the request counts in each test start from zero.
        AdBackendStub.received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // granted at install on a phone
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * MLinkManager is reached through getInstance, so its flags are reset here, after the
     * float-bar test has turned the float view off.
     */
    @After
    public void restoreLinkFlags() {
        MLinkManager.getInstance(activity).setFloatViewEnabled(true);
        MLinkManager.getInstance(activity).setAutoLinkEnabled(true);
    }

    @Test
    public void imageAdShowsThePartnersAdPingsAndOpensOnClick() throws Exception {
        AdBackendStub.ads.put("banner", "p");
        AdBackendStub.ads.put("poster", "link");
        MWImageView view = new MWImageView(activity);
        view.bindAd("banner");
        await(() -> view.getDrawable() != null && AdBackendStub.received.contains("GET ad.partner.example/ping/imp?k=banner"));
        view.performClick();
        assertEquals(PARTNER + "/land?k=banner", shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> AdBackendStub.received.contains("GET ad.partner.example/ping/clk?k=banner"));

        AdController.showFeedAd("banner", activity, callback());
        AdController.showFeedAd("poster", activity, callback());
        await(() -> answers.size() == 2);
        // The two shows can answer in either order, hence anyMatch instead of indexing.
        assertTrue(answers.stream().anyMatch(a -> (PARTNER + "/img/banner.png").equals(((AdResponse) a).message)));
        assertTrue(answers.stream().anyMatch(a -> "poster-0".equals(((AdResponse) a).adId)));
        AdController.closeAd("poster");
        // Closing the poster is expected to send its impression ping with n=0.
        await(() -> AdBackendStub.received.contains("GET ad.partner.example/ping/imp?k=poster&n=0"));
        assertEquals(1, requests("stats.adsdk.example/marketing/v2 k=banner"));
        AdController.removeAd("banner");
        AdController.showFeedAd("banner", activity, callback());
        await(() -> answers.size() == 3);
        assertEquals(2, requests("stats.adsdk.example/marketing/v2 k=banner"));
        AdController.clearAds();
        AdController.showFeedAd("poster", activity, callback());
        await(() -> answers.size() == 4);
        assertEquals(2, requests("stats.adsdk.example/marketing/v2 k=poster"));
    }

    @Test
    public void feedAdViewsFollowTheTypesKeepTheirPositionsAndAFailedLoadIsRetried() throws Exception {
        AdBackendStub.feeds.put("feed", Arrays.asList(1, 2, 4, 3));
        AdController.loadFeedAd("feed", listener());
        await(() -> answers.size() == 1);
        Class<?>[] layouts = {AdViewWithLeftPic.class, AdViewWithRightPic.class, AdViewWith3Pic.class, AdViewWithBottomPic.class};
        FeedAdView[] views = new FeedAdView[4];
        for (int i = 0; i < 4; i++) {
            // hasFeedAd is asserted false before views 0 to 2, true just before view 3, and false
            // once all four are taken.
            assertEquals(i == 3, AdController.hasFeedAd("feed"));
            views[i] = AdController.getFeedAdView("feed", i);
            assertEquals(layouts[i], views[i].getClass());
            assertEquals("feed " + i, views[i].titleView.getText().toString());
        }
        assertFalse(AdController.hasFeedAd("feed"));
        // Image loads finish asynchronously, so the test waits until every image in every view has
        // a drawable.
        await(() -> Arrays.stream(views).allMatch(v -> Arrays.stream(v.images).allMatch(image -> image.getDrawable() != null)));
        assertEquals(3, views[2].images.length);
        // Asking for position 1 again returns the same title, so views stay tied to their
        // positions.
        assertEquals("feed 1", AdController.getFeedAdView("feed", 1).titleView.getText().toString());
        AdController.destroyFeedAd("feed");
        await(() -> AdBackendStub.received.contains("GET ad.partner.example/ping/imp?k=feed&n=0"));

        // "later" has no feed on the backend yet, so the first load must answer "error". After one
        // item is added the same key loads again, so a failure is not kept.
        AdController.loadFeedAd("later", listener());
        await(() -> answers.size() == 2);
        assertEquals("error", answers.get(1));
        AdBackendStub.feeds.put("later", Arrays.asList(5));
        AdController.loadFeedAd("later", listener());
        await(() -> answers.size() == 3);
        assertEquals(1, ((List<?>) answers.get(2)).size());
    }

    @Test
    public void floatBarKeepsItsParamsGoesBackToTheSourceAppAndSlidesOutOnX() throws Exception {
        FloatView bar = new FloatView(activity, "Back");
        bar.setParams(new JSONObject("{\"mw_mlink_cb\":\"source://back\",\"id\":\"7\"}"));
        bar.show().dismiss();
        bar.show();
        assertNotNull(bar.rootLayout.getParent());
        bar.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 11, 0));
        assertEquals("source://back?id=7", shadowOf(activity).getNextStartedActivity().getDataString());

        bar.closeView.performClick();
        // Advances the main looper 400 ms so the slide-out can finish before the bar is checked as
        // detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(bar.isShowing);
        assertNull(bar.rootLayout.getParent());
        // Closing with the X also turns the float view off in MLinkManager, which the @After
        // method undoes.
        assertFalse(MLinkManager.getInstance(activity).isFloatViewEnabled());
    }

    /**
     * Failures become the string "error" so tests can compare them with equals.
     */
    private AdCallback callback() {
        return new AdCallback() {
            public void onSuccess(AdResponse response) { answers.add(response); }
            public void onError(String msg) { answers.add("error"); }
        };
    }

    private AdLoadListener listener() {
        return new AdLoadListener() {
            public void onLoaded(List<AdItem> items) { answers.add(items); }
            public void onError(String msg) { answers.add("error"); }
        };
    }

    /**
     * Counts exact matches only, so a POST with extra query parameters is not counted.
     */
    private static long requests(String line) {
        return AdBackendStub.received.stream().filter(("POST " + line)::equals).count();
    }

    /** Runs the main looper (where answers are delivered) until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of idle plus a 20 ms sleep, about 6 seconds. The condition is checked
        // once more after the loop, so a success on the last round still passes.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }
}
