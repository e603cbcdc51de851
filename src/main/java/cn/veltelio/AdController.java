/*
 * Serves feed ads by id through static methods that share adCache, a map from ad id to LinkData.
 * showFeedAd first asks MarketingHelper whether the id is close-only. If not, it answers at once
 * with fields read from the link service. If so, it shows cached LinkData through showAd or posts
 * a fetch. click follows the same split, opening a deep link, a web page or AdManager and
 * reporting through TrackReporter; the feed-list methods at the end hand off to FeedAdManager.
 */
package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import cn.veltelio.advertisement.loader.AdManager;
import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdLoadListener;
import cn.veltelio.advertisement.model.AdResponse;
import cn.veltelio.advertisement.callback.AdRequest;
import cn.veltelio.common.WebViewLauncher;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.model.ShareInfo;
import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdController {
    /**
     * Keyed by ad id; for showFeedAd and click, a key mapped to null reads the same as an absent
     * one, and removeAd and clearAds drop entries.
     */
    static Map<String, LinkData> adCache = new HashMap<>();

    private static boolean isCloseOnly(String adId, Context context) {
        return MarketingHelper.getInstance(context).isCloseOnly(adId);
    }

    public static void showFeedAd(String adId, Activity activity, AdCallback adCallback) {
        // Activity.isDestroyed exists from API 17 on, so older devices skip this check and go on.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        // Reported before the argument check, so a call with an empty id or null callback is still
        // counted.
        StatsTracker.reportCustomEvent(adId);

        if (activity == null || EmptyUtils.isEmpty(adId) || adCallback == null) {
            return;
        }

        MLinkService linkService = MWAPIFactory.getMLinkService(activity);
        if (!isCloseOnly(adId, activity)) {
            AdResponse adSuccess = new AdResponse();
            // For a non close-only id the response is built from the link service's query, path
            // and host for that id, with no network call.
            adSuccess.adId = linkService.getQuery(adId);
            adSuccess.url = linkService.getPath(adId);
            adSuccess.message = linkService.getHost(adId);
            adCallback.onSuccess(adSuccess);
            return;
        }

        // A cached id is shown from the cache; an uncached id, or one whose fetch failed (cached
        // null), triggers a fetch.
        if (adCache.get(adId) == null) {
            requestFeedAd(adId, activity, adCallback);
        } else {
            showAd(adId, activity, adCallback, adCache.get(adId));
        }
    }

    private static void requestFeedAd(final String adId, Activity activity, AdCallback adCallback) {
        // The activity reaches the fetch callback only through a weak reference, so a request
        // still in flight does not keep it alive.
        final WeakReference<AdCallback> callbackWeakReference = new WeakReference<>(adCallback);
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        postAdRequest(adId, new AdFetchCallback(adId, activityWeakReference, callbackWeakReference, adCallback));
    }

    private static void postAdRequest(String adId, ResponseCallback listener) {
        // The body is the JSON that CommonUtils.buildParams makes from the id, sent with the
        // HttpClient built on MWConfig's context rather than the activity.
        HttpRequest request = new JsonRequest(Request.HttpMethod.POST, "https://stats.adsdk.example/marketing/v2", listener);
        request.setJsonBody(CommonUtils.buildParams(adId));
        HttpClient.getInstance(MWConfig.getContext()).execute(request);
    }

    static void showAd(String adId, Activity activity, AdCallback callback, LinkData linkData) {
        // Guards the cached path the same way showFeedAd does; a null callback or a destroyed
        // activity drops the ad without any callback.
        if (callback == null || activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }

        // LinkData without info is passed on as a plain response; only LinkData with info goes on
        // to AdLoader, which needs its share info.
        if (!linkData.hasInfo()) {
            AdResponse response = new AdResponse();
            response.adId = linkData.adId;
            response.url = linkData.url;
            response.message = linkData.getMessage();
            callback.onSuccess(response);
            return;
        }

        ShareInfo shareInfo = linkData.shareInfo;
        if (shareInfo != null) {
            AdRequest adRequest = new AdRequest(shareInfo, shareInfo.shareTitle);
            new AdLoader(adRequest).load(adId, callback);
        } else {
            callback.onError("No Ad is on displayFeed!");
        }
    }

    public static void closeAd(String adId) {
        // An id with no cached data gives null, which reportImpression ignores.
        LinkData linkData = adCache.get(adId);
        TrackReporter.reportImpression(linkData);
    }

    public static void click(String adId, View view) {
        if (view == null || EmptyUtils.isEmpty(adId)) {
            return;
        }

        Context context = view.getContext();
        // Non close-only ids are handled entirely by MarketingHelper and never touch adCache.
        if (!isCloseOnly(adId, context)) {
            MarketingHelper.getInstance(context).click(context, adId);
            return;
        }

        LinkData linkData = adCache.get(adId);
        if (linkData == null) {
            return;
        }

        if (!linkData.hasInfo()) {
            // A deep link wins over a web URL; with neither, nothing opens but the click is still
            // reported.
            if (EmptyUtils.isNotEmpty(linkData.getDeepLink())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkData.getDeepLink()));
                // NEW_TASK lets the view's context start the activity even when it is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (EmptyUtils.isNotEmpty(linkData.getWebUrl())){
                String linkUrl = linkData.getWebUrl();
                WebViewLauncher pageRouter = new WebViewLauncher(context, "WebViewActivity");
                pageRouter.openUrl(adId, linkUrl);
            }
            TrackReporter.reportClick(linkData);
            return;
        }

        ShareInfo shareInfo = linkData.shareInfo;
        // With info but no share info, the click is neither opened nor reported.
        if (shareInfo != null) {
            TrackReporter.reportClick(linkData);
            AdManager.openAd(context, adId);
        }
    }

    public static void removeAd(String adId) {
        adCache.remove(adId);
    }

    public static void clearAds() {
        adCache.clear();
    }

    public static void loadFeedAd(String adId, AdLoadListener listener) {
        // Counted the same way as showFeedAd before the work goes to FeedAdManager.
        StatsTracker.reportCustomEvent(adId);
        FeedAdManager.loadFeedAd(adId, listener);
    }

    public static FeedAdView getFeedAdView(String adId, int index) {
        return FeedAdManager.getFeedAdView(adId, index);
    }

    public static boolean hasFeedAd(String adId) {
        return FeedAdManager.hasFeedAd(adId);
    }

    public static void destroyFeedAd(String adId) {
        FeedAdManager.reportAdShown(adId);
    }

}
