/*
 * Loads, caches and renders feed ads for each ad key. loadFeedAd posts a JSON request, and
 * FeedAdRequestCallback stores the converted AdItems and the raw LinkData under that key in the
 * shared static adCache, resetting the rotation counter. getFeedAdView then reads that entry and
 * picks which item a list position shows. It builds a view by item type on the main thread and
 * wires the view's click to handleAdClick. A position keeps the first item it was given, while
 * each new position takes the next item in turn and wraps after the last; until a load has stored
 * items, no view is returned.
 */
package cn.veltelio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;

import cn.veltelio.advertisement.feed.AdViewWith3Pic;
import cn.veltelio.advertisement.feed.AdViewWithBottomPic;
import cn.veltelio.advertisement.feed.AdViewWithLeftPic;
import cn.veltelio.advertisement.feed.AdViewWithRightPic;
import cn.veltelio.advertisement.feed.FeedAdState;
import cn.veltelio.advertisement.model.AdItem;
import cn.veltelio.advertisement.model.AdLoadListener;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.WebViewLauncher;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedAdManager {
    /**
     * Static state shared by every method here and by FeedAdRequestCallback, keyed by ad key. Each
     * FeedAdState holds the converted items, the raw LinkData in the same order, the rotation
     * counter and the map from position to item.
     */
    static FeedAdMap<String, FeedAdState> adCache = new FeedAdMap<>();

    /**
     * 加载信息流广告内容
     */
    static void loadFeedAd(final String key, final AdLoadListener listener) {
        // With a null listener nothing happens, and no request is sent.
        if (listener != null) {
            FeedAdState state = adCache.get(key);
            // Assumes adCache.get never returns null for a key; a failed load stores nothing, so
            // the key is requested again.
            if (state.items != null) {
                // Items already cached for the key are handed back synchronously, and no request
                // is sent.
                listener.onLoaded(state.items);
                return;
            }
            // The callback receives both a weak reference and the listener itself; it notifies the
            // weak referent when present and otherwise the strong one.
            final WeakReference<AdLoadListener> listenerRef = new WeakReference<AdLoadListener>(listener);
            ResponseCallback<JSONObject> callback = new FeedAdRequestCallback(key, listenerRef, listener);
            postAdRequest(key, callback);
        }
    }

    /*** 展示信息流广告 */
    static FeedAdView getFeedAdView(String key, int index) {
        // The key is reported as a custom event on every request for a view, before it is known
        // whether a view can be built; an empty key returns null without reporting.
        if (!EmptyUtils.isEmpty(key)) {
            StatsTracker.reportCustomEvent(key);
            return createAdView(key, index);
        }
        return null;
    }

    /**
     * 判断轮播位置是否已到最后一条广告
     */
    static boolean hasFeedAd(String key) {
        // True only when items are loaded and the counter points at the last index, so the next
        // new position gets the last item and the counter then wraps. For example, with 3 items it
        // becomes true after two positions have taken items 0 and 1.
        FeedAdState state = adCache.get(key);
        return state.items != null
                && state.count == state.items.size() - 1;
    }

    /**
     * When MarketingHelper reports the key as close-only, clicks are handled in this class by
     * opening the ad's own links instead of going to MarketingHelper.click.
     */
    private static boolean shouldHandleNatively(String key, Context context) {
        return MarketingHelper.getInstance(context).isCloseOnly(key);
    }

    static void reportAdShown(String key) {
        // Reports an impression using the first stored LinkData for the key; nothing is reported
        // while the key has no stored LinkData.
        if (adCache != null
                && adCache.get(key) != null
                && EmptyUtils.isNotEmpty(adCache.get(key).views))
            TrackReporter.reportImpression(adCache.get(key).views.get(0));
    }

    /**
     * Sets the title and click URL, then starts the image loads. With three or more URLs, the
     * first three go into slots 0 to 2; with one or two, only the first goes into slot 0. Bitmaps
     * arrive later through FeedImageCallback, so the returned view has no pictures yet.
     */
    static FeedAdView fillAdView(FeedAdView adView, AdItem adItem) {
        adView.setTitle(adItem.getTitle());
        adView.setClickUrl(adItem.getClickUrl());
        if (EmptyUtils.isNotEmpty(adItem.getImageUrls())) {
            if (adItem.getImageUrls().size() > 2) {
                loadAdImage(0, adItem.getImageUrls().get(0), adView);
                loadAdImage(1, adItem.getImageUrls().get(1), adView);
                loadAdImage(2, adItem.getImageUrls().get(2), adView);
            } else {
                if (adItem.getImageUrls().size() > 0)
                    loadAdImage(0, adItem.getImageUrls().get(0), adView);
            }
        }
        return adView;
    }

    /**
     * Sends the key's parameters as the JSON body of a POST; the callback receives the parsed JSON
     * object or the failure.
     */
    private static void postAdRequest(String key, ResponseCallback<JSONObject> callback) {
        HttpRequest request = new JsonRequest(
                Request.HttpMethod.POST,
                "https://stats.adservice.example/marketing/v2",
                callback);
        request.setJsonBody(CommonUtils.buildParams(key));
        HttpClient.getInstance(MWConfig.getContext()).execute(request);
    }

    /**
     * Maps each LinkData to an AdItem in the same order, so index n of the result matches index n
     * of the source list, which createAdView relies on; an empty input gives an empty list.
     */
    static List<AdItem> convertAds(List<LinkData> result) {
        List<AdItem> resultList = new ArrayList<AdItem>();
        if (EmptyUtils.isNotEmpty(result)) {
            for (LinkData data : result) {
                AdItem item = new AdItem();
                item.setType(data.type);
                item.setTitle(data.title);
                item.setClickUrl(data.clickUrl);
                // Without an image list, the single imageUrl is wrapped in a one-element list,
                // even when it is null, so fillAdView finds exactly one URL.
                if (EmptyUtils.isNotEmpty(data.imageUrls)) {
                    item.setImageUrls(data.imageUrls);
                } else {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(data.imageUrl);
                    item.setImageUrls(imageUrls);
                }
                resultList.add(item);
            }
        }
        return resultList;
    }

    static void handleAdClick(String key, View view, LinkData data) {
        // A click with no view, no data or an empty key is ignored.
        if (view == null || data == null || EmptyUtils.isEmpty(key)) {
            return;
        }
        Context context = view.getContext();
        // Unless the key is close-only, the click goes to MarketingHelper, and no click is
        // reported from here.
        if (!FeedAdManager.shouldHandleNatively(key, context)) {
            MarketingHelper.getInstance(context).click(context, key);
        } else {
            // An intent URL takes precedence over the web URL. NEW_TASK is added because the
            // context comes from a view and may not be an Activity.
            if (EmptyUtils.isNotEmpty(data.getIntentUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getIntentUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (EmptyUtils.isNotEmpty(data.getWebUrl())) {
                String url = data.getWebUrl();
                WebViewLauncher navigator = new WebViewLauncher(context, "WebViewActivity");
                navigator.openUrl(key, url);
            }
            // For close-only keys, the click is reported even when neither URL is set and nothing
            // opens.
            TrackReporter.reportClick(data);
        }
    }

    private static FeedAdView createAdView(String key, int i) {
        // Returns null when the key has no items. Otherwise it picks the item for this position,
        // then builds and fills a view only on the main thread, because views must be created
        // there; on any other thread it logs and returns null.
        FeedAdState state = adCache.get(key);
        List<AdItem> items = state.items;
        if (EmptyUtils.isEmpty(items)) {
            return null;
        }
        int curIndex = pickAdIndex(key, i);
        AdItem adItem = items.get(curIndex);
        LinkData data = state.views.get(curIndex);
        FeedAdView adView = null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (adItem != null) {
                // Types 3, 5 and 6, and any type not listed, use the bottom-picture layout; type 1
                // uses a left picture, type 2 a right picture and type 4 three pictures.
                switch (adItem.getType()) {
                    case 3:
                    case 5:
                    case 6:
                        adView = new AdViewWithBottomPic(MWConfig.getContext());
                        break;
                    case 1:
                        adView = new AdViewWithLeftPic(MWConfig.getContext());
                        break;
                    case 2:
                        adView = new AdViewWithRightPic(MWConfig.getContext());
                        break;
                    case 4:
                        adView = new AdViewWith3Pic(MWConfig.getContext());
                        break;
                    default:
                        adView = new AdViewWithBottomPic(MWConfig.getContext());
                }
                // The listener gets the LinkData at the same index as the item; this depends on
                // items and views being stored in the same order.
                adView.setOnClickListener(new FeedAdClickListener(key, data));
                adView = fillAdView(adView, adItem);
            }
        } else {
            Logger.debug("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
        return adView;
    }

    /**
     * Each image load holds the view only weakly, so a pending request does not keep a discarded
     * view alive; i selects which image slot receives the bitmap.
     */
    private static void loadAdImage(final int i, String url, FeedAdView adView) {
        WeakReference<FeedAdView> ref = new WeakReference<FeedAdView>(adView);
        FeedImageCallback callback = new FeedImageCallback(ref, i);
        HttpClient.getInstance(adView.getContext().getApplicationContext()).getImageLoader()
                .loadImage(url, callback);
    }

    /**
     * Returns the current counter and stores the advanced value, wrapping to 0 after the last
     * index. With size 3, successive calls return 0, 1, 2, 0.
     */
    private static int advanceAdIndex(String key, int i, int size) {
        int count = adCache.get(key).count;
        int result = 0;
        if (count < size - 1) {
            result = count + 1;
        }
        FeedAdState state = adCache.get(key);
        state.count = result;
        adCache.put(key, state);
        return count;
    }

    /**
     * Gives each list position a stable item index. A position seen before reuses its stored
     * index; a new position takes the next index from advanceAdIndex and is recorded in the
     * state's SparseIntArray, which is created on first use. For example, with 2 items, positions
     * 5, 9 and 12 get 0, 1 and 0, and asking for 9 again gives 1.
     */
    private static int pickAdIndex(String key, int i) {
        FeedAdState state = adCache.get(key);
        List<AdItem> items = state.items;
        int curIndex = 0;
        if (EmptyUtils.isNotEmpty(items)) {
            int size = items.size();
            SparseIntArray map = state.positions;
            if (map != null) {
                // -1 marks a position with no entry; stored indices are never negative.
                if (EmptyUtils.isNotEmpty(map) && map.get(i, -1) != -1) {
                    curIndex = map.get(i);
                } else {
                    curIndex = advanceAdIndex(key, i, size);
                    map.put(i, curIndex);
                    state.positions = map;
                    adCache.put(key, state);
                }
            } else {
                curIndex = advanceAdIndex(key, i, size);
                SparseIntArray newMap = new SparseIntArray();
                newMap.put(i, curIndex);
                state.positions = newMap;
                adCache.put(key, state);
            }
        }
        return curIndex;
    }
}
