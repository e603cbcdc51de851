package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.veltelio.common.http.EventRequest;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.common.util.StateUtils;
import cn.veltelio.mlink.LinkCallback;
import cn.veltelio.mlink.LinkHandler;
import cn.veltelio.mlink.MLinkRouter;
import cn.veltelio.mlink.data.LinkRef;
import cn.veltelio.mlink.data.LinkResult;
import cn.veltelio.mlink.data.LinkSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mLink manager, one per process. A link's key is its host, as MLinkRouter's aliases are
 * (the mw_mlink_* params that MarketingHelper adds are kept as the mLink settings that events
 * report); the link is handed to the LinkCallback set for that key, else to the one registered for
 * all keys, and the LinkHandler hears onLinkReceived, or onLinkReceivedWithContext when no callback
 * took the link. The backend is asked for the deferred link (handleMLink) and, when a session
 * starts, for the deep link waiting for this device (DPL); a ready answer (code 0) carries the key
 * and the link as params.key / params.value.
 */
public class MLinkManager implements MLinkApi {
    /**
     * This is only read or written inside the synchronized getInstance.
     */
    private static MLinkManager instance;
    final Context context;
    private final Map<String, LinkRef> callbacks = new HashMap<>();
    private LinkRef allKeysCallback;
    private LinkHandler defaultHandler;
    private LinkResult result = new LinkResult();
    private boolean enabled;
    private boolean floatViewEnabled = true;
    private boolean autoLinkEnabled = true;

    private MLinkManager(Context context) {
        // The application context is kept so this process-wide instance holds no activity.
        this.context = context.getApplicationContext();
        MWConfig.init(this.context);
    }

    /**
     * Only the first caller's context creates the instance; later contexts are ignored.
     */
    public static synchronized MLinkManager getInstance(Context context) {
        if (instance == null) {
            instance = new MLinkManager(context);
        }
        return instance;
    }

    @Override
    public void startSession() {
        enabled = true;
        // enabled is set before the DPL answer arrives; that answer comes back through
        // DplRequestCallback.
        post("https://stats.linkservice.example/mlink/dpl", new DplRequestCallback(this));
    }

    @Override
    public void stopSession() {
        enabled = false;
        // The last parsed link is dropped, so the next dispatch does not see its params.
        result = new LinkResult();
    }

    @Override
    public void init(Context context) {
        MWConfig.init(context);
        MLinkRouter.registerRoutes(context);
    }

    @Override
    public String getVersion() {
        return VelteLioSdk.getVersion();
    }

    @Override
    public String getChannel() {
        return SharedPrefHelper.getInstance().getMLinkChannel();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void registerCallback(LinkCallback callback) {
        // There is one callback for all keys: a later registration replaces the earlier one.
        allKeysCallback = new LinkRef(null, callback);
    }

    @Override
    public void setDefaultCallback(LinkHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void setCallback(String key, LinkCallback callback) {
        // A second callback for the same key replaces the first.
        callbacks.put(key, new LinkRef(key, callback));
    }

    @Override
    public void handleMLink(Context context, LinkHandler handler) {
        post("https://stats.linkservice.example/mlink", new MLinkRequestCallback(this, new WeakReference<>(handler), handler));
    }

    @Override
    public void handleUri(Context context, Uri uri) {
        parseUri(uri);
        // dispatch reads result, so parseUri must run first; the key is the link's host.
        dispatch(context, result.path, uri, defaultHandler);
    }

    /**
     * Keeps the link's key (as path), query and params, and stores its mLink settings.
     */
    @Override
    public void parseUri(Uri uri) {
        LinkResult parsed = new LinkResult();
        parsed.uri = uri;
        parsed.query = uri.getQuery();
        parsed.params = new HashMap<>();
        // An opaque URI such as "mailto:a" has no query parameters, and Uri.getQueryParameterNames
        // throws on it, so it is skipped.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                parsed.params.put(name, uri.getQueryParameter(name));
            }
        }
        parsed.path = uri.getHost();
        parsed.matched = EmptyUtils.isNotEmpty(parsed.path);
        SharedPrefHelper prefs = SharedPrefHelper.getInstance();
        // These four are set on every link, with null when the param is absent.
        prefs.setMLinkK(parsed.params.get("mw_mlink_k"));
        prefs.setMLinkAk(parsed.params.get("mw_mlink_ak"));
        prefs.setMLinkAppId(parsed.params.get("mw_mlink_appid"));
        prefs.setMLinkTags(parsed.params.get("mw_mlink_tags"));
        // The channel changes only when the param is present, so it carries over across links that
        // lack it.
        if (parsed.params.containsKey("mw_mlink_channel")) {
            prefs.setMLinkChannel(parsed.params.get("mw_mlink_channel"));
        }
        // result is replaced only after the settings are stored.
        result = parsed;
    }

    /**
     * While auto-linking is off (the float bar's way back), the link skips the app's own routes.
     */
    @Override
    public void openLink(Activity activity, String link) {
        Uri uri = Uri.parse(link);
        if (autoLinkEnabled) {
            MLinkRouter.open(activity, uri);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void openLinkWithParams(Activity activity, JSONObject params) {
        openLink(activity, buildUrl(params));
    }

    /**
     * The callback link mw_mlink_cb with the other params, except the mw_ ones, as its query.
     */
    @Override
    public String buildUrl(JSONObject params) {
        Uri.Builder builder = Uri.parse(decodeUrl(params.optString("mw_mlink_cb"))).buildUpon();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String name = keys.next();
            // Params starting with mw_ steer the link and stay out of the query; for example
            // {mw_mlink_cb: ..., id: 7} appends "?id=7".
            if (!name.startsWith("mw_")) {
                builder.appendQueryParameter(name, params.optString(name));
            }
        }
        return builder.build().toString();
    }

    @Override
    public String encodeUrl(String originStr) {
        return Uri.encode(originStr);
    }

    @Override
    public String decodeUrl(String codeStr) {
        return Uri.decode(codeStr);
    }

    public boolean isFloatViewEnabled() {
        return floatViewEnabled;
    }

    public void setFloatViewEnabled(boolean enabled) {
        floatViewEnabled = enabled;
    }

    public void setAutoLinkEnabled(boolean enabled) {
        autoLinkEnabled = enabled;
    }

    /**
     * The DPL answer: its link, if any, is handled like an incoming one.
     */
    void handleDplContent(String content) {
        try {
            LinkSession session = JsonUtil.fromJson(new JSONObject(content), LinkSession.class);
            // Only a ready answer carries a link; any other answer ends in Uri.EMPTY.
            String link = StateUtils.isReady(session) ? session.getParams().value : null;
            deliverDplUri(this, EmptyUtils.isNotEmpty(link) ? Uri.parse(link) : Uri.EMPTY);
        } catch (JSONException e) {
            Logger.error("mlink DPL content error: " + e.getMessage());
            // Malformed JSON is treated like an answer with no link, so the default handler is
            // still told.
            deliverDplUri(this, Uri.EMPTY);
        }
    }

    static void deliverDplUri(MLinkManager owner, Uri uri) {
        // Uri.EMPTY stands for no link: only the default handler hears about it, with the
        // application context.
        if (Uri.EMPTY.equals(uri)) {
            if (owner.defaultHandler != null) {
                owner.defaultHandler.onLinkReceivedWithContext(owner.context);
            }
        } else {
            owner.handleUri(owner.context, uri);
        }
    }

    /**
     * The deferred link answer: stored as the mLink response, then its link goes to the callback
     * of its key.
     */
    static void handleMLinkJson(MLinkManager owner, JSONObject json, LinkHandler handler) {
        // The answer is stored before it is parsed, even when it holds no link.
        SharedPrefHelper.getInstance().setMLinkResponse(json.toString());
        LinkSession session = JsonUtil.fromJson(json, LinkSession.class);
        String link = StateUtils.isReady(session) ? session.getParams().value : null;
        if (EmptyUtils.isEmpty(link)) {
            if (handler != null) {
                handler.onLinkReceivedWithContext(owner.context);
            }
            return;
        }
        Uri uri = Uri.parse(link);
        // parseUri must run before dispatch, which reports and passes result.params.
        owner.parseUri(uri);
        // The key from the answer wins; the link's host is the fallback.
        String key = EmptyUtils.isNotEmpty(session.getParams().key) ? session.getParams().key : owner.result.path;
        owner.dispatch(owner.context, key, uri, handler);
    }

    private void dispatch(Context context, String key, Uri uri, LinkHandler handler) {
        // A null key or a key with no callback of its own falls back to the all-keys callback,
        // which may itself be null.
        LinkRef ref = key != null && callbacks.containsKey(key) ? callbacks.get(key) : allKeysCallback;
        // A ref whose target is null counts as having no callback.
        LinkCallback callback = ref != null ? ref.getTarget() : null;
        // The report is sent whether or not any callback takes the link.
        EventTracker.getInstance().sendReport(result.params, "mlink");
        if (callback != null) {
            callback.execute(result.params, uri, context);
            if (handler != null) {
                handler.onLinkReceived();
            }
        } else if (handler != null) {
            handler.onLinkReceivedWithContext(context);
        }
    }

    private void post(String url, ResponseCallback<String> callback) {
        HttpRequest request = new EventRequest(Request.HttpMethod.POST, url, callback);
        request.setJsonBody(CommonUtils.buildParams(null));
        // The last time is stamped when the request is queued, not when it is answered.
        SharedPrefHelper.getInstance().setMLinkLastTime(CommonUtils.currentTimeSeconds());
        HttpClient.getInstance(context).execute(request);
    }
}
