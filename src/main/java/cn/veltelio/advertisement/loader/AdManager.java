/*
 * Requests ad content over HTTP, pulls fields out of the JSON reply, and later opens the ad on
 * click while firing its tracking URLs. loadAd queues a GET or POST whose callback calls
 * handleAdResponse. That method fills an AdResponse for the AdCallback using dotted paths from
 * UriParams, queues impression requests, and records the click target and the AdDetail in static
 * maps keyed by ad.adId. openAd reads those maps, so it only does something after a reply has been
 * handled for that adId. Nothing here removes map entries, so a later reply for the same adId
 * overwrites the earlier one.
 */
package cn.veltelio.advertisement.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.veltelio.MWConfig;
import cn.veltelio.advertisement.model.AdCallback;
import cn.veltelio.advertisement.model.AdDetail;
import cn.veltelio.advertisement.model.AdResponse;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.WebViewLauncher;
import cn.veltelio.common.http.CallbackRequest;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestQueue;
import cn.veltelio.common.model.UriParams;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.NoEmptyHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求、响应解析与点击处理
 */
public class AdManager {
    /**
     * Web URL per adId. openAd uses it only when no intent URL is stored for that adId.
     */
    private static Map<String, String> webUrls = new NoEmptyHashMap<>();
    /**
     * Intent URL per adId, which openAd checks first.
     */
    private static Map<String, String> intentUrls = new NoEmptyHashMap<>();
    /**
     * AdDetail per adId, kept so openAd can reach the ad's trackUrls for click tracking.
     */
    private static Map<String, AdDetail> adMap = new NoEmptyHashMap<>();


    //加载广告。url资源获取
    public static void loadAd(AdDetail ad, UriParams info, AdCallback listener) {
        HttpRequest request = null;
        // slotId chooses the HTTP method. "g" is GET. "p" is POST with a JSON body decoded from
        // ad.channel. Any other value is told to the listener as an error and nothing is queued.
        if ("g".equals(ad.slotId)) {//get请求
            request = new CallbackRequest(Request.HttpMethod.GET, ad.appKey, new AdResponseHandler(ad, info, listener));
        } else if ("p".equals(ad.slotId)) {//post请求json
            request = new CallbackRequest(Request.HttpMethod.POST, ad.appKey, new AdDataListener(ad, info, listener));
            // If ad.channel is not valid JSON after URI decoding, the exception is only printed
            // and params stays null when it is handed to setJsonBody.
            JSONObject params = null;
            try {
                params = new JSONObject(Uri.decode(ad.channel));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            request.setJsonBody(params);
        } else {
            listener.onError("Can not get Ad content!");
            return;
        }


        // Only reached for GET or POST. The queued request's callback, AdResponseHandler or
        // AdDataListener, calls handleAdResponse on success or listener.onError on failure.
        RequestQueue queue = RequestQueue.getInstance(MWConfig.getContext());
        queue.add(request);
    }


    //处理广告响应
    static void handleAdResponse(AdDetail ad, UriParams info, AdCallback listener, JSONObject result) {

        // 生成广告展示结果
        AdResponse adResponse = new AdResponse();

        // Every UriParams path is optional, and an empty path leaves the matching field untouched.
        if (EmptyUtils.isNotEmpty(info.messagePath)) {
            // getJsonValue gives an empty string for a missing single key and null when a nested
            // step fails.
            adResponse.message = getJsonValue(result, info.messagePath);
        }

        if (EmptyUtils.isNotEmpty(info.adIdPath)) {
            adResponse.adId = getJsonValue(result, info.adIdPath);
        }

        if (EmptyUtils.isNotEmpty(info.path)) {
            adResponse.url = getJsonValue(result, info.path);
        }

        // Only one click target is recorded per reply: the intent path wins, and the web path is
        // read only when no intent path is set. The stored value may be empty or null if the path
        // does not resolve.
        if (EmptyUtils.isNotEmpty(info.getIntentPath())) {
            intentUrls.put(ad.adId, getJsonString(result, info.getIntentPath()));
        } else if (EmptyUtils.isNotEmpty(info.getDecodedDeepLink())) {
            webUrls.put(ad.adId, getJsonString(result, info.getDecodedDeepLink()));
        }

        if (EmptyUtils.isNotEmpty(info.imageUrlsPath)) {
            // These URLs are requested as impressions by trackImpressions below.
            ad.imageUrls = getJsonList(result, info.imageUrlsPath);
        }

        if (EmptyUtils.isNotEmpty(info.trackUrlsPath)) {
            // These URLs are requested by trackClicks when openAd launches the ad.
            ad.trackUrls = getJsonList(result, info.trackUrlsPath);
        }

        // The ad is stored before the listener is told, so a click handled from inside onSuccess
        // can already find its AdDetail and URLs.
        adMap.put(ad.adId, ad);
        listener.onSuccess(adResponse);

        // Impression requests are queued only after the listener has run.
        trackImpressions(ad);
    }

    /**
     * Walks a dotted path such as a.b[0].c. Every segment but the last steps into an object. A
     * segment ending in ']' takes element 0 of that array, whatever index is written. The last
     * segment is read with optString. A path with no '.' may hold two keys split by ':', and the
     * second key is used when the first one's value is empty. For example, with link = "" and url
     * = "x", "link:url" returns "x". A dotted path gets no ':' fallback.
     */
    private static String getJsonString(JSONObject result, String path) {
        String[] key = path.split("\\.");
        String jsonString = null;
        JSONObject jsonObject = null;
        int size = key.length;

        if (size == 1) {//只有一级节点
            // Three or more ':'-separated keys match neither branch, so the result is null.
            String[] paths = path.split(":");//可能有两条路径
            if (paths.length == 1) {//只有一条路径  直接解析
                jsonString = result.optString(paths[0]);
            } else if (paths.length == 2) {//有两条路径
                if (EmptyUtils.isEmpty(result.optString(paths[0]))) {//第一条路径值为空时取第二条
                    jsonString = result.optString(paths[1]);
                } else {
                    jsonString = result.optString(paths[0]);
                }
            }
        } else if (size > 1) {
            // Trace for data.items[0].title: i=0 gets object data, i=1 takes element 0 of array
            // items, and i=2 reads title as a string and stops.
            for (int i = 0; i < size; i++) {
                try {
                    if (i == 0) {
                        if (key[i].endsWith("]")) {//jsonArray
                            int index = key[i].indexOf("[");
                            String parentKey = key[i].substring(0, index);
                            jsonObject = result.getJSONArray(parentKey).getJSONObject(0);
                        } else {
                            jsonObject = result.getJSONObject(key[i]);
                        }
                    } else {
                        if (i == size - 1) {
                            jsonString = jsonObject.optString(key[i]);
                            break;
                        } else {
                            if (key[i].endsWith("]")) {//jsonArray
                                int index = key[i].indexOf("[");
                                String parentKey = key[i].substring(0, index);
                                jsonObject = jsonObject.getJSONArray(parentKey).getJSONObject(0);
                            } else {
                                jsonObject = jsonObject.getJSONObject(key[i]);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing object or array anywhere before the last segment gives null rather
                    // than a partial value.
                    jsonString = null;
                    break;
                }
            }
        }
        return jsonString;
    }

    /**
     * Same path walk as getJsonString but without the ':' fallback. Any exception during the walk
     * is logged and turned into null.
     */
    private static String getJsonValue(JSONObject jsonObject, String path) {
        String[] key = path.split("\\.");
        try {
            if (key.length == 1) {
                return jsonObject.optString(key[0]);
            }
            JSONObject jsonObject1 = null;
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    if (key[i].endsWith("]")) {//jsonArray
                        int index = key[i].indexOf("[");
                        String parentKey = key[i].substring(0, index);
                        jsonObject1 = jsonObject.getJSONArray(parentKey).getJSONObject(0);
                    } else {
                        jsonObject1 = jsonObject.getJSONObject(key[i]);
                    }
                } else {
                    if (i == key.length - 1) {
                        return jsonObject1.optString(key[i]);
                    } else {
                        if (key[i].endsWith("]")) {//jsonArray
                            int index = key[i].indexOf("[");
                            String parentKey = key[i].substring(0, index);
                            jsonObject1 = jsonObject1.getJSONArray(parentKey).getJSONObject(0);

                        } else {
                            jsonObject1 = jsonObject1.getJSONObject(key[i]);
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.log("parseJson:" + e);
        }
        return null;
    }


    /**
     * Reads the string array at the end of a path of the same form, keeping only non-empty
     * entries. Every return hands back the list, so the result is never null. It is empty when an
     * object or array along the path is missing, because getJSONArray throws before anything is
     * added.
     */
    private static List<String> getJsonList(JSONObject jsonObject, String path) {
        List<String> list = new ArrayList<>();
        String[] key = path.split("\\.");
        try {
            if (key.length == 1) {//只有一级节点，直接遍历数组加入list
                JSONArray jsonArray = jsonObject.getJSONArray(key[0]);
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String s = (String) jsonArray.opt(i);
                            if (EmptyUtils.isNotEmpty(s))
                                list.add(s);
                        }
                    }
                }
            } else {
                JSONObject jsonObject1 = null;
                for (int i = 0; i < key.length; i++) {
                    if (i == 0) {
                        if (key[i].endsWith("]")) {//jsonArray
                            int index = key[i].indexOf("[");
                            String parentKey = key[i].substring(0, index);
                            jsonObject1 = jsonObject.getJSONArray(parentKey).getJSONObject(0);
                        } else {
                            jsonObject1 = jsonObject.getJSONObject(key[i]);
                        }
                    } else {
                        // The last segment must name an array, and it is read from the object
                        // reached so far.
                        if (i == key.length - 1) {//取值跳出循环体 拿到list
                            JSONArray jsonArray = jsonObject1.getJSONArray(key[i]);
                            if (jsonArray != null) {
                                int size = jsonArray.length();
                                if (size > 0) {
                                    for (int j = 0; j < size; j++) {
                                        String s = (String) jsonArray.opt(j);
                                        if (EmptyUtils.isNotEmpty(s))
                                            list.add(s);
                                    }
                                }
                            }
                            return list;
                        }
                        if (key[i].endsWith("]")) {//jsonArray
                            int index = key[i].indexOf("[");
                            String parentKey = key[i].substring(0, index);
                            jsonObject1 = jsonObject1.getJSONArray(parentKey).getJSONObject(0);

                        } else {
                            jsonObject1 = jsonObject1.getJSONObject(key[i]);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            return list;
        }

        return list;
    }

    //打开广告链接
    public static void openAd(Context context, String adId) {
        // A stored intent URL takes priority, and the web URL is used only when there is none. An
        // empty adId, or one with neither URL, does nothing.
        if (EmptyUtils.isNotEmpty(adId) && EmptyUtils.isNotEmpty(intentUrls.get(adId))) {
            String intentUrl = intentUrls.get(adId);
            if (!TextUtils.isEmpty(intentUrl)) {
                try {
                    // Click URLs are queued before the launch is attempted, so they go out even if
                    // startActivity then throws.
                    trackClicks(adMap.get(adId));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (EmptyUtils.isNotEmpty(adId) && EmptyUtils.isNotEmpty(webUrls.get(adId))) {
            String s = webUrls.get(adId);
            if (!TextUtils.isEmpty(s)) {
                try {
                    trackClicks(adMap.get(adId));
                    // The web URL opens through WebViewLauncher, with the adId passed along.
                    WebViewLauncher webViewLauncher = new WebViewLauncher(context, "WebViewActivity");
                    webViewLauncher.openUrl(adId, s);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Queues one GET per URL in ad.imageUrls with no callback attached, so the replies are not
     * looked at here.
     */
    private static void trackImpressions(AdDetail ad) {
        List<String> urls = ad.imageUrls;
        if (!EmptyUtils.isEmpty(urls)) {
            for (String url : urls) {
                HttpRequest request = new HttpRequest(Request.HttpMethod.GET, url);
                RequestQueue.getInstance(MWConfig.getContext()).add(request);
            }
        }
    }

    /**
     * Same as trackImpressions but over ad.trackUrls. It is called from openAd just before a link
     * is launched.
     */
    private static void trackClicks(AdDetail ad) {
        List<String> urls = ad.trackUrls;
        if (!EmptyUtils.isEmpty(urls)) {
            for (String url : urls) {
                HttpRequest request = new HttpRequest(Request.HttpMethod.GET, url);
                RequestQueue.getInstance(MWConfig.getContext()).add(request);
            }
        }
    }


}
