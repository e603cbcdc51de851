/*
 * Robolectric tests that drive the marketing service end to end: each test opens a marketing
 * window by key and follows the activity start, chooser dialog or backend request that results.
 * start() seeds MarketingBackendStub.links with four windows of statusType 0, 1, 2 and 4. It then
 * applies a server config whose idList holds campaign.cn and whose userId is wx5e1, installs an
 * https browser, turns on checked activity starts and waits until showPopup reports success, so
 * every test begins with four recent links. Work finishes on other threads, so next(), chooser()
 * and await() poll the main looper, and received() searches the requests the marketing stub
 * recorded.
 */
package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.veltelio.common.event.EventManager;
import cn.veltelio.marketing.share.activity.MWWXEntryActivity;
import cn.veltelio.marketing.share.activity.WeChatShareDelegate;

import com.alibaba.fastjson.JSON;
import com.jalveren.stub.GameServerStub;
import com.jalveren.stub.MarketingBackendStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Marketing windows, the campaign page and share, against the stand-in marketing backend. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {
    /**
     * Robolectric's application for this test; its shadow supplies the started-activity queue and
     * the package manager the tests install handlers into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Host activity passed as context to every WindowBuilder and to the service factory.
     */
    private Activity activity;
    /**
     * Fetched and primed in start(); each test opens its windows through it.
     */
    private MLinkService service;

    @Before
    public void start() throws Exception {
        GameServerStub.start();
        // Clearing the recorded requests lets received() see only what this test caused.
        MarketingBackendStub.received.clear();
        // Type 0 with linkOpen 1 is the window that eachCallbackTypeOpensItsTarget expects to
        // start WebViewActivity with mw_key "page".
        link("page", "{statusType:'0',value:'https://m.campaign.cn/page',linkOpen:'1',shareInfo:{shareTitle:'Spring sale'}}");
        // Type 1 carries shareInfo; showing it brings up a two-item chooser, and
        // shareImageThatFailsToDownloadIsNotHandedOn later swaps its shareImage.
        link("share", "{statusType:'1',value:'https://m.campaign.cn/share',shareInfo:{shareTitle:'Spring sale',shareImage:'https://stats.sdk.example/share.png'}}");
        // Type 2 is opened as a plain view intent of its value, which the https browser installed
        // below resolves.
        link("web", "{statusType:'2',value:'https://m.campaign.cn/web'}");
        link("deep", "{statusType:'4',value:'campaignapp://open?k={mw_mlink_k}&ak={mw_mlink_ak}',param:'ack7',"
                + "fallbackTarget:'https://m.campaign.cn/get?from={src}',fallbackParams:{src:'app'}}");
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructed only for its effect; the instance is not kept.
        new MWConfig(activity);
        EventManager.getInstance().flush();
        // the server config names the trusted domain and the WeChat app id
        new ServiceConfigCallback(ConfigHelper.getInstance()).onSuccess(
                new JSONObject("{code:0,configData:{idList:{ids:['campaign.cn']},userInfo:{userId:'wx5e1'}}}"));
        // a browser and checked starts: an intent no app handles throws, as on a phone
        installHandler("org.browser", Intent.ACTION_VIEW, "https");
        // The deep-link fallback in eachCallbackTypeOpensItsTarget depends on this throw.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        service = MWAPIFactory.getMLinkService(activity);
        // A one-element array lets the anonymous listener set the flag from inside its callback.
        boolean[] fetched = {false};
        // Only onSuccess sets the flag; on failure await() keeps polling and start() fails with
        // "timed out" after its 100 tries.
        service.showPopup(new MarketingListener() {
            public void onClose() {}
            public void onAction(String windowKey) {}
            public void onSuccess() { fetched[0] = true; }
            public void onFailure(String message) {}
        });
        // false is mapped to null because await() stops only on a non-null value.
        await(() -> fetched[0] ? true : null);
        // One recent link per window seeded above.
        assertEquals(4, service.getRecentLinks().size());
    }

    @Test
    public void eachCallbackTypeOpensItsTarget() throws Exception {
        // Type 0 starts WebViewActivity, keyed by the window name in the mw_key extra.
        service.showWindow(new WindowBuilder(activity, "page"));
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("page", page.getStringExtra("mw_key"));

        service.showWindow(new WindowBuilder(activity, "share"));
        // The share window shows a chooser of two items instead of starting an activity.
        assertEquals(2, chooser().getListView().getCount());

        service.showWindow(new WindowBuilder(activity, "web"));
        assertEquals("https://m.campaign.cn/web", next().getDataString());

        // no app handles the deep link: it is reported and the fallback page opens
        service.showWindow(new WindowBuilder(activity, "deep"));
        assertEquals("https://m.campaign.cn/get?from=app", next().getDataString());
        // The report is sent asynchronously, so it is awaited instead of read at once.
        com.alibaba.fastjson.JSONObject report = await(() -> received("/dp/event"));
        assertEquals("deep", report.getString("k"));
        assertEquals("campaignapp://open?k=deep&ak=ack7", report.getString("dp"));

        // Once an app handles the campaignapp scheme, the same window starts the deep link itself
        // instead of the fallback.
        installHandler("org.campaign", Intent.ACTION_VIEW, "campaignapp");
        service.showWindow(new WindowBuilder(activity, "deep"));
        assertEquals("campaignapp://open?k=deep&ak=ack7", next().getDataString());
    }

    @Test
    public void updateMarketingRefetchesTheCampaign() throws Exception {
        // Only the backend's copy changes; the service still holds the old value until it
        // refetches.
        MarketingBackendStub.links.get("web").put("value", "https://m.campaign.cn/new");
        // Refetching runs in the background, so the new value is awaited.
        MarketingHelper.getInstance(activity).updateMarketing(null);
        await(() -> "https://m.campaign.cn/new".equals(service.getValue("web")) ? true : null);
        // A request on /ts must also have been recorded during the refetch.
        assertNotNull(received("/ts"));
    }

    @Test
    public void campaignPageHasItsTitleBarAndItsBridgeAnswersTrustedHostsOnly() throws Exception {
        service.showWindow(new WindowBuilder(activity, "page"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        // Children of view 1000001 are read by index: 0 is Close and 2 is Share; index 1 is not
        // checked.
        ViewGroup title = page.findViewById(1000001);
        assertEquals("Close", ((TextView) title.getChildAt(0)).getText().toString());
        assertEquals("Share", ((TextView) title.getChildAt(2)).getText().toString());
        WebView web = webView(page);
        // Letting half a second of delayed main-thread work run is what makes the page load appear
        // as the last loaded URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://m.campaign.cn/page", shadow.getLastLoadedUrl());
        // The bridge is found under the name it was registered with on the WebView.
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("JSInterface");
        // While the page is on campaign.cn the device info JSON carries an fp key.
        assertTrue(bridge.getDeviceInfoJson().contains("\"fp\""));
        // a page link is left to the WebView, which loads it once
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://m.elsewhere.example/"));
        // Returning false loaded nothing, so the last URL is still the campaign page.
        assertEquals("https://m.campaign.cn/page", shadow.getLastLoadedUrl());
        // After this load the page is on a host outside idList.
        web.loadUrl("https://m.elsewhere.example/");
        // Device info is empty now, and openExternalUrl below answers 0 even for a campaign.cn
        // target.
        assertEquals("", bridge.getDeviceInfoJson());
        assertEquals(0, bridge.openExternalUrl("https://m.campaign.cn/web"));
    }

    @Test
    public void cameraPhotoReachesThePage() throws Exception {
        // No scheme is given because a capture intent carries no data URI.
        installHandler("org.camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        service.showWindow(new WindowBuilder(activity, "page"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        ShadowWebView web = shadowOf(webView(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("JSInterface");
        // The name set here is the JavaScript function the result is handed to.
        bridge.setJsCallbackName("onPicked");
        // Item 0 of the picker chooser is the camera; item 1 is the gallery, as the next test
        // uses.
        shadowOf(chooser()).clickOnItem(0);
        Intent capture = next();
        // The SDK names the output file; its path is read back so the test can write the photo
        // there.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 40 by 30 JPEG stands in for what the camera app would write.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Robolectric's WebView reports the javascript: URL as the page's, so the data is read behind the bridge
        String data = bridge.host.imageData;
        // The image reaches the page as Base64 text that decodes to a non-empty array of bytes.
        assertTrue(Base64.decode(data, Base64.DEFAULT).length > 0);
        // The photo is also inserted into the media store under its file name.
        try (Cursor gallery = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            assertTrue(gallery.moveToFirst());
            assertEquals(photo.getName(), gallery.getString(0));
        }
        // size is the length of the Base64 string, not the byte count of the file.
        assertEquals("javascript:onPicked({\"name\":\"" + photo.getName() + "\",\"size\":" + data.length() + "})", web.getLastLoadedUrl());
    }

    @Test
    public void galleryImageWhoseFileIsMissingReachesNoPage() throws Exception {
        installHandler("org.gallery", Intent.ACTION_PICK, "content");
        service.showWindow(new WindowBuilder(activity, "page"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        ShadowWebView web = shadowOf(webView(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((JsBridge) web.getJavascriptInterface("JSInterface")).setJsCallbackName("onPicked");
        // Item 1 of the chooser picks from the gallery.
        shadowOf(chooser()).clickOnItem(1);
        File missing = new File(app.getCacheDir(), "missing.jpg");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: no file, no bitmap
        Uri picked = Uri.parse("content://org.gallery.files/images/7");
        // The cursor answers column index 0 for any name and yields a path to a file that was
        // never created.
        shadowOf(app.getContentResolver()).setCursor(picked, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) { return 0; }
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return missing.getPath(); }
            public void close() {}
        });
        // The picked URI comes back as the result data, which the page resolves through the cursor
        // above.
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(picked));
        // Decoding fails, so no javascript: callback is loaded and the campaign page stays last.
        assertEquals("https://m.campaign.cn/page", web.getLastLoadedUrl());
    }

    @Test
    public void shareImageThatFailsToDownloadIsNotHandedOn() throws Exception {
        // The test expects this URL's download to fail.
        MarketingBackendStub.links.get("share").getJSONObject("shareInfo").put("shareImage", "https://stats.sdk.example/gone.png");
        MarketingHelper.getInstance(activity).updateMarketing(null);
        // Waits until the helper's link data holds the new image URL, so the share below uses it.
        await(() -> MarketingHelper.getInstance(activity).getLinkData("share").shareInfo.shareImage.endsWith("gone.png") ? true : null);
        service.showWindow(new WindowBuilder(activity, "share"));
        shadowOf(chooser()).clickOnItem(0);
        // Consumes the activity the share starts; only the delegate's content is checked.
        next();
        // A failed download leaves the share content with no image path.
        assertNull(WeChatShareDelegate.shareContent.getImagePath());
    }

    @Test
    public void windowShareGoesToWeChatThroughItsHostActivity() throws Exception {
        installWeChat();
        service.showWindow(new WindowBuilder(activity, "share"));
        shadowOf(chooser()).clickOnItem(0);
        Intent host = next();
        // The share goes first to the SDK's own entry activity, not straight to the chat app.
        assertEquals(MWWXEntryActivity.class.getName(), host.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(MWWXEntryActivity.class, host).setup().get();
        // The entry activity forwards the request and finishes during setup().
        assertTrue(entry.isFinishing());
        Intent toWeChat = next();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The app id in the request is the userId from the server config in start().
        assertEquals("weixin://sendreq?appid=wx5e1", toWeChat.getStringExtra("_mmessage_content"));
        assertEquals("Spring sale", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals("https://m.campaign.cn/share", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Scene 0 goes together with the PLATFORM_WXSESSION event checked below.
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(EventManager.getInstance().serialize().contains("PLATFORM_WXSESSION"));
    }

    @Test
    public void pageShareButtonGoesThroughShareSdkWhenSet() throws Exception {
        installWeChat();
        // With this mode the page's Share button goes through ShareSDK instead of the entry
        // activity.
        new MWConfig(activity).setMode(MWConfig.MODE_ENABLED);
        service.showWindow(new WindowBuilder(activity, "page"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        ((ViewGroup) page.findViewById(1000001)).getChildAt(2).performClick();
        // Cleared before choosing, so index 0 below is this share alone.
        ShareSDK.shared.clear();
        // Item 1 picks the moments platform, matching the PLATFORM_WXTIMELINE event.
        shadowOf(chooser()).clickOnItem(1);
        Platform.ShareParams sent = ShareSDK.shared.get(0);
        assertEquals("WechatMoments", sent.platform);
        assertEquals("Spring sale", sent.title);
        assertEquals("https://m.campaign.cn/page", sent.url);
        assertTrue(EventManager.getInstance().serialize().contains("PLATFORM_WXTIMELINE"));
    }

    private static void link(String key, String fields) {
        // fastjson accepts the single quotes and unquoted keys used in the seeded link strings.
        MarketingBackendStub.links.put(key, JSON.parseObject(fields));
    }

    /** An app whose activity handles the action (and the scheme, when one is given). */
    private void installHandler(String packageName, String action, String scheme) {
        ComponentName handler = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts resolve only filters that list the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // With no scheme the filter matches intents that carry no data, as the capture intent
        // does.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // The activity is registered first, so the filter has an activity to attach to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /** WeChat as a phone has it: its manifest meta-data names the open SDK version it supports. */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The meta-data holds the open SDK's own version, so its check of the installed app sees a
        // supported version.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The entry component that the SDK's share intent targets inside the app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
    }

    private static WebView webView(WebViewActivity page) {
        // The WebView is a sibling of the title bar, so the search starts from the bar's parent.
        ViewGroup content = (ViewGroup) page.findViewById(1000001).getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressWebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        // Null when no ProgressWebView is found; the shadowOf calls that follow would then fail.
        return null;
    }

    private static com.alibaba.fastjson.JSONObject received(String path) {
        // Returns the first matching request in recorded order; null lets await() keep polling.
        for (com.alibaba.fastjson.JSONObject request : MarketingBackendStub.received) {
            if (path.equals(request.getString("path"))) {
                return request;
            }
        }
        return null;
    }

    private Intent next() throws Exception {
        // Each call takes one intent off the started-activity queue, so tests call it once per
        // expected start, in order.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    private static AlertDialog chooser() throws Exception {
        // The dialog is read from Robolectric's record of the latest shown alert dialog.
        return await(ShadowAlertDialog::getLatestAlertDialog);
    }

    private static <T> T await(Callable<T> found) throws Exception {
        // Up to 100 tries with 50 ms sleeps, about five seconds plus idle time, then an
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            // Main-thread tasks posted by background work run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
