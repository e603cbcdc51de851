/*
 * Serves marketing links stored as JSON under the "marketing_sp" preference and launches them when
 * a window key is clicked. Every getter goes through getLinkData, which looks the key up in the
 * batch that getConfig parses and caches; removeCachedParams drops that cache and asks
 * ConfigHelper for fresh data. showWindow checks the key, reports the click and dispatches on the
 * entry's callback type to a WebView, the share sheet, a browser intent or a deep link. openLink
 * fills the link's URL template and adds tracking parameters; when no activity can take the
 * result, it reports the failure and tries a fallback URL.
 */
package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.veltelio.common.UrlFormatter;
import cn.veltelio.common.WebViewLauncher;
import cn.veltelio.common.config.ConfigManager;
import cn.veltelio.common.data.AppConfig;
import cn.veltelio.common.data.WebLink;
import cn.veltelio.common.model.LinkBatch;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.http.EventRequest;
import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.TimestampRequest;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.marketing.exception.MWCampaignException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingHelper implements MLinkService {

    /**
     * Single shared instance, created lazily by the first getInstance call and kept afterwards.
     */
    private static MarketingHelper instance = null;
    /**
     * Callback type codes that showWindow compares, ignoring case, with the entry's statusType: 0
     * opens a WebView, 1 shares, 2 opens the browser, 4 opens a deep link. Any other code does
     * nothing.
     */
    String webViewType = "0";
    private String shareType = "1";
    private String browserType = "2";
    private String linkType = "4";
    /**
     * Parsed marketing batch. It stays null until getConfig parses successfully, and
     * removeCachedParams sets it back to null.
     */
    LinkBatch cachedConfig;

    private MarketingHelper() {
        throw new MWCampaignException("MarketingHelper should not be instantiated");
    }

    /**
     * Makes sure MWConfig has an application context; the flags are reset only if no context was
     * known yet.
     */
    private MarketingHelper(Context context) {
        MWConfig.init(context);
    }

    /**
     * Stores the caller's application context, so an Activity passed here is not held. Only the
     * first call creates the instance; the contexts of later calls are ignored.
     */
    public static MarketingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MarketingHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * getLinkData matches on title, so for a matched entry the title is the window key itself.
     */
    private String getTitle(String windowKey) {
        LinkData linkData = getLinkData(windowKey);
        return linkData.title;
    }

    private Map<String, String> getLinkParams(String windowKey) {
        LinkData linkData = getLinkData(windowKey);
        return linkData.linkParams;
    }

    String getMarkKey(String windowKey) {

        LinkData linkData = getLinkData(windowKey);

        return linkData.markKey;
    }

    private Map<String, String> getFallbackParams(String windowKey) {

        LinkData linkData = getLinkData(windowKey);

        return linkData.fallbackParams;
    }

    /**
     * The link counts as open only when the entry's linkOpen is exactly "1"; any other value
     * counts as closed.
     */
    boolean isLinkOpen(String windowKey) {

        LinkData linkData = getLinkData(windowKey);

        return "1".equals(linkData.linkOpen);
    }

    String getCallbackType(String windowKey) {

        LinkData linkData = getLinkData(windowKey);

        return linkData.statusType;
    }

    String getDefaultUrl(String windowKey) {

        LinkData linkData = getLinkData(windowKey);

        return linkData.getStatusValue();
    }

    @Override
    public String getParam(String windowKey) {
        return getLinkData(windowKey).param;
    }

    @Override
    public String getHost(String windowKey) {
        // On API 14 and above the decoded host is preferred. When it is empty, or on older
        // versions, the raw host field is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (EmptyUtils.isNotEmpty(getLinkData(windowKey).getDecodedHost())) {
                return getLinkData(windowKey).getDecodedHost();
            } else {
                return getLinkData(windowKey).host;
            }
        } else {
            return getLinkData(windowKey).host;
        }
    }

    String getQueryString(String windowKey) {

        return getLinkData(windowKey).getDecodedQuery();
    }

    @Override
    public String getQuery(String windowKey) {
        return getLinkData(windowKey).query;
    }

    @Override
    public String getPath(String windowKey) {
        return getLinkData(windowKey).path;
    }

    @Override
    public String getFragment(String windowKey) {
        return getLinkData(windowKey).fragment;
    }

    @Override
    public String getScheme(String windowKey) {
        return getLinkData(windowKey).scheme;
    }

    @Override
    public String getValue(String windowKey) {
        return getLinkData(windowKey).value();
    }

    @Override
    public boolean isCached(String windowKey) {
        // True only when the entry's cache flag is exactly "1".
        return "1".equals(getCacheFlag(windowKey));
    }

    String getCacheFlag(String windowKey) {
        return getLinkData(windowKey).cacheFlag;
    }


    String getRawUrl(String windowKey) {

        return getLinkData(windowKey).rawUrl;
    }

    String getLinkDetail(String windowKey) {

        return getLinkData(windowKey).linkDetail();
    }

    String getFallbackUrl(String windowKey) {
        return getLinkData(windowKey).fallbackUrl;
    }

    String getFallbackTarget(String windowKey) {

        return getLinkData(windowKey).fallbackTarget();
    }

    public boolean isCloseOnly(String windowKey) {
        String callbackType = getCallbackType(windowKey);
        // Close-only when the entry has no callback type or its type is 5 or 6. None of these
        // codes is dispatched by showWindow.
        return TextUtils.isEmpty(callbackType) || "5".equals(callbackType) ||"6".equals(callbackType);
    }

    /**
     * Parses the stored JSON once and caches it until the next marketing update; a parse failure or
     * an empty string yields a fresh empty LinkBatch that is not cached, so parsing is retried on
     * the next call.
     */
    private LinkBatch getConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        SharedPrefHelper prefHelper = SharedPrefHelper.getInstance();
        String originString = prefHelper.getStringOrEmpty("marketing_sp");
        if (EmptyUtils.isNotEmpty(originString)) {
            try {
                JSONObject jsonObject = new JSONObject(originString);
                cachedConfig = JsonUtil.fromJson(jsonObject, LinkBatch.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cachedConfig != null) {
            return cachedConfig;
        }else {
            return new LinkBatch();
        }
    }

    /**
     * Returns a fresh LinkData for an empty key or when no entry matches, so callers never receive
     * null and instead read that entry's default fields. Otherwise the first non-null entry whose
     * title equals the key wins, and later duplicates are never reached.
     */
    LinkData getLinkData(String windowKey) {
        LinkData target = new LinkData();

        if (EmptyUtils.isEmpty(windowKey)) {
            return target;
        }
        LinkBatch config = getConfig();
        if (EmptyUtils.isNotEmpty(config)) {
            for (LinkData linkData : config.getLinks()) {
                if (linkData == null) {
                    continue;
                }
                if (windowKey.equals(linkData.title)) {
                    target = linkData;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Collects the titles, which serve as window keys, in stored order and skips null entries. The
     * list is empty when the batch or its link list is empty.
     */
    @Override
    public ArrayList<String> getRecentLinks() {
        ArrayList<String> list = new ArrayList<>();

        LinkBatch config = getConfig();

        if (EmptyUtils.allNotEmpty(config, config.getLinks())) {
            for (LinkData item : config.getLinks()) {
                if (item != null) list.add(item.title);
            }
        }
        return list;
    }

    @Override
    public ArrayList<String> filterLinks(ArrayList<String> links) {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> list = getRecentLinks();

        if (links == null || list == null) {
            return result;
        }

        for (String windowKey : links) {

            if (list.contains(windowKey)) {
                result.add(windowKey);
            }
        }

        return result;
    }

    @Override
    public boolean isValid(String windowKey) {

        // Every call reports the key through StatsTracker, including the repeated checks inside
        // openNativeWebView and openShare.
        StatsTracker.reportCustomEvent(windowKey);

        // A key is valid when it is non-empty and its entry's title is non-empty.
        return EmptyUtils.allNotEmpty(windowKey, getTitle(windowKey));
    }

    @Override
    public void click(Context context, String windowKey) {
        showWindow(new WindowBuilder(context, windowKey).resolveLink());
    }

    @Override
    public void showWindow(WindowBuilder builder) {


        if (isValid(builder.windowKey)) {

            // Missing params and extras are replaced by empty objects, so openLink can read both
            // without null checks.
            if (builder.params == null) {
                builder.params = new JSONObject();
            }
            if (builder.extras == null) {
                builder.extras = new JSONObject();
            }


            String callbackType = getCallbackType(builder.windowKey);

            // The click is reported before dispatch, so it is counted even when the type matches
            // no handler or the launch fails.
            StatsTracker.reportClickByKey(builder.windowKey);

            if (webViewType.equalsIgnoreCase(callbackType)) {
                openNativeWebView(builder.context, builder.windowKey);
            } else if (shareType.equalsIgnoreCase(callbackType)) {
                openShare(builder.context, builder.windowKey);
            } else if (browserType.equalsIgnoreCase(callbackType)) {
                openBrowser(builder.context, builder.windowKey);
            } else if (linkType.equalsIgnoreCase(callbackType)) {
                openLink(builder);
            }
        } else {
            Logger.warn("click failed,the windowKey:" + builder.windowKey + " is closed");
        }
    }

    @Override
    public void clearCache(String windowKey) {
        // Only reports an impression for the key. Unlike removeCachedParams, it leaves the parsed
        // batch untouched.
        StatsTracker.reportImpressionByKey(windowKey);
    }

    private void openNativeWebView(Context context, String windowKey) {
        if (isValid(windowKey)) {
            Logger.debug("MW toNativeWebView = " + windowKey);
            WebViewLauncher launcher = new WebViewLauncher(context, "WebViewActivity");
            launcher.launch(windowKey);
        } else {
            Logger.warn("to native webview failed,the windowKey:" + windowKey + " is closed");
        }
    }

    private void openShare(Context context, String windowKey) {
        if (isValid(windowKey)) {
            // The context must be an Activity; any other context fails this cast.
            ShareHelper.share((Activity) context, windowKey);
        } else {
            Logger.warn("share failed,the windowKey:" + windowKey + " is closed");
        }
    }

    /**
     * Opens the entry's value as a URL. A launch failure, such as no app handling the URL, is
     * swallowed.
     */
    private void openBrowser(Context context, String windowKey) {
        try {
            String url = getValue(windowKey);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the launch work from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    private void openLink(WindowBuilder builder) {
        if (!TextUtils.isEmpty(builder.windowKey)) {

            JSONObject params = new JSONObject();

            // Link parameters come from the caller when it supplied any, otherwise from the
            // entry's linkParams. The caller's object is used directly, so the keys put below also
            // end up in builder.params.
            if (EmptyUtils.isNotEmpty(builder.params)) {

                params = builder.params;

            } else if (EmptyUtils.isNotEmpty(getLinkParams(builder.windowKey))) {
                params = new JSONObject(getLinkParams(builder.windowKey));

            }

            // The page view is reported with the parameters chosen above, before the mw_ tracking
            // keys are added.
            StatsTracker.reportPageView(builder.windowKey, params);

            try {
                // These keys identify the app, the window key and the entry parameter to the
                // target; mw_mk is added only when the entry has a mark key.
                params.put("mw_mlink_appid", CommonUtils.getAppId());
                params.put("mw_mlink_k", builder.windowKey);
                params.put("mw_mlink_ak", getParam(builder.windowKey));
                if (!TextUtils.isEmpty(getMarkKey(builder.windowKey))) {
                    params.put("mw_mk", getMarkKey(builder.windowKey));
                }
            } catch (JSONException ignored) {

            }
            String primaryUrlTemplate = getValue(builder.windowKey);
            // UrlFormatter fills the template from params. If the result, after any callback is
            // appended, is empty, the raw template is launched instead.
            String realUrl = UrlFormatter.format(primaryUrlTemplate, params);

            //if callback url is not empty, append tech params
            if (isFallbackEnabled(builder.windowKey) && !TextUtils.isEmpty(builder.link)) {
                // Applies only when the entry's fallbackEnabled is exactly "1"; appendCallback
                // then picks ? or & to match the URL.
                realUrl = appendCallback(realUrl, builder.link);
            }

            if (EmptyUtils.isEmpty(realUrl)) {
                realUrl = primaryUrlTemplate;
            }
            Logger.info("click realUrl:" + realUrl);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                builder.context.startActivity(intent);

            } catch (Exception ex) {


                // The failed URL and its parameters are reported first; only then is a fallback
                // URL tried.
                sendFailureEvent(builder.context, builder.windowKey, params, realUrl);

                // Fallback parameters are chosen in the same order as above: the caller's extras
                // when non-empty, otherwise the entry's fallbackParams.
                JSONObject fallbackParams = new JSONObject();
                if (EmptyUtils.isNotEmpty(builder.extras)) {
                    fallbackParams = builder.extras;
                } else if (EmptyUtils.isNotEmpty(getFallbackParams(builder.windowKey))) {
                    fallbackParams = new JSONObject(getFallbackParams(builder.windowKey));
                }

                String fallbackTemplate = getFallbackTarget(builder.windowKey);

                String fallbackUrl = UrlFormatter.format(fallbackTemplate, fallbackParams);

                // An empty fallback URL launches nothing. A failure of this second launch is
                // ignored, so the click ends without further notice.
                if (EmptyUtils.isNotEmpty(fallbackUrl)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.context.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    private String buildUrl(String urlName, JSONObject params) {
        String url = null;
        if (urlName.contains("://")) {
            url = Uri.encode(UrlFormatter.format(urlName, params, 1));
        } else {
            AppConfig config = ConfigManager.getConfig();
            if (config != null) {
                for (WebLink webLink : config.getWebConfig().getLinks()) {
                    if (urlName.equals(webLink.name)) {
                        url = Uri.encode(UrlFormatter.format(webLink.url, params, 1));
                        break;
                    }
                }
            }
        }

        return url;
    }

    private boolean isFallbackEnabled(String windowKey) {
        // Enabled only when the entry's fallbackEnabled is exactly "1".
        return "1".equals(getLinkData(windowKey).fallbackEnabled);
    }

    private String appendCallback(String url, String callback) {
        if (!TextUtils.isEmpty(callback)) {
            if (url.contains("?")) {
                url += "&mw_app_name=" + DeviceInfo.getAppName(MWConfig.getContext()) + "&mw_mlink_cb=" + callback;
            } else {
                url += "?mw_app_name=" + DeviceInfo.getAppName(MWConfig.getContext()) + "&mw_mlink_cb=" + callback;
            }
        }

        return url;
    }

    /**
     * Posts a JSON event about a deep link that could not be opened. The body holds the app id,
     * app version, SDK version, window key, entry parameter, the failed URL as dp, the link
     * parameters as dt and device details. uid is sent only when a user hash is stored. If a put
     * throws, the body built so far is still sent, and the reply goes to NullStringCallback.
     */
    private void sendFailureEvent(Context context, String windowKey, JSONObject params, String dp) {
        JSONObject postParams = new JSONObject();
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
        try {
            postParams.put("ak", CommonUtils.getAppId())
                    .put("av", DeviceInfo.getVersionName(MWConfig.getContext()))
                    .put("sv", "4.1")
                    .put("k", windowKey)
                    .put("ack", getParam(windowKey))
                    .put("dp", dp);
            if (!TextUtils.isEmpty(sharedPrefHelper.getUserMd5()))
                postParams.put("uid", sharedPrefHelper.getUserMd5());
            if (params != null)
                postParams.put("dt", params);
            postParams.put("m", DeviceInfo.getModel());
            postParams.put("mf", DeviceInfo.getManufacturer());
            postParams.put("fp", DeviceInfo.getFingerprint(MWConfig.getContext()));
            postParams.put("d", DeviceInfo.getDeviceId(MWConfig.getContext()));
            postParams.put("im", DeviceInfo.getDeviceId(MWConfig.getContext()));
            postParams.put("os", DeviceInfo.getPlatform());
            postParams.put("osv", DeviceInfo.getOsVersion());
            postParams.put("sr", DeviceInfo.getScreenSize(MWConfig.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new EventRequest(Request.HttpMethod.POST, "https://stats.linkservice.example/dp/event", new NullStringCallback(this));
        request.setJsonBody(postParams);
        HttpClient.getInstance(context).execute(request);
    }

    /**
     * Drops the parsed batch, so the next lookup reads the stored one again, and fetches the
     * marketing data anew for the key (all keys when null).
     */
    void removeCachedParams(String windowKey, MarketingListener listener) {
        cachedConfig = null;
        ConfigHelper.fetchMarketingUpdate(windowKey, listener);
    }

    @Deprecated
    public void prepareMarketing() {
        // Same as updateMarketing with no tag key.
        updateMarketing(null);
    }

    @Deprecated
    public void updateMarketing(String tagWindowKey) {
        // Posts the app id to the timestamp endpoint; TimestampCallback receives the tag key and
        // handles the reply.
        Logger.error("MarketingHelper:prepare to update Marketing");

        JSONObject params = new JSONObject();
        try {
            params.put("ak", CommonUtils.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = new TimestampRequest(Request.HttpMethod.POST, "https://stats.linkservice.example/ts", new TimestampCallback(this, tagWindowKey));
        request.setJsonBody(params);
        HttpClient.getInstance(MWConfig.getContext()).execute(request);
    }

    @Override
    public void showPopup(MarketingListener marketingListener) {
        // bindPopup with a null key.
        bindPopup(null, marketingListener);
    }

    @Override
    public void bindPopup(String tagWindowKey, MarketingListener marketingListener) {
        // Uses the same fetch as removeCachedParams, but keeps the parsed batch cached.
        ConfigHelper.fetchMarketingUpdate(tagWindowKey, marketingListener);
    }
}
