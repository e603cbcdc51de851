/*
 * Exercises the mLink SDK through MLinkApi and MLinkRouter under Robolectric. For each test,
 * start() brings up MLinkBackendStub, resets the MLinkManager singleton, builds a new API and
 * registers the two pages before init. stop() clears the stub's static state afterwards. Callbacks
 * record what they receive into params and heard, and tests that wait on the backend poll heard
 * through await().
 */
package cn.veltelio.mlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import cn.veltelio.MLinkApi;
import cn.veltelio.MLinkApiFactory;
import cn.veltelio.MLinkManager;
import cn.veltelio.MWConfig;
import cn.veltelio.common.util.CommonUtils;

import com.jalveren.stub.MLinkBackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** mLink deep links: callbacks by key, routing by annotation, deferred links from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * heard is read by await() between sleeps while backend work is in flight, and copy-on-write
     * lists take additions from any thread without extra locking.
     */
    private final List<Map<String, String>> params = new CopyOnWriteArrayList<>();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final LinkCallback callback = (linkParams, uri, context) -> params.add(linkParams);
    /**
     * Records which of the two handler methods fired: "link" when a link arrived and "no link"
     * when the backend gave none, so a test can assert exactly one outcome.
     */
    private final LinkHandler handler = new LinkHandler() {
        public void onLinkReceived() {
            heard.add("link");
        }

        public void onLinkReceivedWithContext(Context context) {
            heard.add("no link");
        }
    };
    private MLinkApi api;

    @Before
    public void start() throws Exception {
        MLinkBackendStub.start();
        // Robolectric grants no permission by itself, and the SDK sends nothing without this one
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        new MWConfig(app);
        // the manager outlives each test's application
        Field instance = MLinkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver is how reflection writes a static field.
        instance.set(null, null);
        api = MLinkApiFactory.create(app);
        // The pages are registered with the package manager before init, so both resolve as
        // activities of this app whenever the router or the SDK looks them up.
        for (Class<?> page : new Class<?>[]{ShopActivity.class, HomeActivity.class}) {
            ActivityInfo info = new ActivityInfo();
            info.name = page.getName();
            info.packageName = app.getPackageName();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
        api.init(app);
    }

    @After
    public void stop() {
        // The stub's flag and deferred links are static and would otherwise carry into the next
        // test.
        MLinkBackendStub.failing = false;
        MLinkBackendStub.links.clear();
    }

    @Test
    public void callbackOfTheLinksKeyGetsItsParams() {
        // Registered under "shop", the host of the link below; the callback gets the query
        // parameters as a map, so item=7 reads back as "7".
        api.setCallback("shop", callback);
        api.handleUri(app, Uri.parse("game://shop?item=7"));
        assertEquals("7", params.get(0).get("item"));
    }

    @Test
    public void aliasedActivityIsStartedForItsLink() {
        // The started intent keeps the whole link, query included, as its data.
        Intent started = open("game://shop?item=7");
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getData().getQueryParameter("item"));
    }

    @Test
    public void unknownAliasGoesToTheDefaultRoute() {
        assertEquals(HomeActivity.class.getName(), open("game://nowhere").getComponent().getClassName());
    }

    @Test
    public void deferredLinkFromTheBackendReachesTheDefaultHandler() throws Exception {
        // The link must be stored for this device's fingerprint, and both callbacks set, before
        // startSession asks the backend.
        defer();
        api.registerCallback(callback);
        api.setDefaultCallback(handler);
        api.startSession();
        await();
        // Exactly one handler call, onLinkReceived, and the registered callback gets the deferred
        // link's item=9.
        assertEquals("[link]", heard.toString());
        assertEquals("9", params.get(0).get("item"));
    }

    @Test
    public void backendFailureReachesOnLinkReceivedWithContext() throws Exception {
        defer();
        // With the stub failing, handleMLink reports through onLinkReceivedWithContext and the
        // callback never receives parameters.
        MLinkBackendStub.failing = true;
        api.registerCallback(callback);
        api.handleMLink(app, handler);
        await();
        assertEquals("[no link]", heard.toString());
        assertTrue(params.isEmpty());
    }

    /** The stand-in keeps a link for this device, by the fingerprint the SDK sends. */
    private static void defer() {
        MLinkBackendStub.defer(CommonUtils.buildParams(null).optString("fp"), "shop", "game://shop?item=9");
    }

    private Intent open(String link) {
        // setup() takes the host through create, start and resume so it can start the routed
        // activity; getNextStartedActivity returns the intent the router launched.
        Activity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MLinkRouter.open(host, Uri.parse(link));
        return shadowOf(host).getNextStartedActivity();
    }

    /** Runs the main looper until the handler has heard of the backend's answer. */
    private void await() throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 seconds, stopping at the first entry in heard;
        // idling after each sleep runs whatever was posted to the main looper meanwhile.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
