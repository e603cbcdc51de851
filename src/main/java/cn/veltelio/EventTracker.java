/*
 * Singleton that builds analytics events and submits them: timed page views, custom events and
 * timed actions, errors, launch stats and meta reports. Start and end times sit in a static
 * TimeMap under fixed keys, so each end call only sends something if the matching start call
 * stored a time. Session id and time are kept in SharedPrefHelper. onCreate and onResume act only
 * when auto session is off: onCreate marks the launch, renews the session if needed and starts a
 * page; onResume ends the page and posts a background flush 600 ms later.
 */
package cn.veltelio;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.event.ErrorEvent;
import cn.veltelio.common.event.MetaEvent;
import cn.veltelio.common.event.PageViewEvent;
import cn.veltelio.common.event.StatEvent;
import cn.veltelio.common.event.UserEvent;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.http.Md5Util;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.common.util.TimeMap;
import cn.veltelio.common.util.WeakContextHandler;
import cn.veltelio.link.params.LinkParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class EventTracker {

    private static volatile EventTracker instance = null;
    /**
     * Static, so timings outlive the instance; its keys are "pageTrackingStartTime",
     * "app_launch_start_time" and "actionCustomStartTime" followed by an action id.
     */
    private static final TimeMap timeCache = new TimeMap();

    /**
     * Starts as "root", so the first page view reports "root" as its referrer.
     */
    private String lastPage;
    private String currentPage;
    /**
     * Null until the first needsNewSession call creates an id.
     */
    private String sessionId;
    private SharedPrefHelper settings;

    private EventTracker() {
        this.lastPage = "root";
        this.currentPage = "root";
        this.settings = SharedPrefHelper.getInstance();
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void onCreate(Context context) {
        onCreate(context, null);
    }

    public void onCreate(Context context, String page) {
        if (!SharedPrefHelper.getInstance().isAutoSession()) {
            initSession(context, page);
        }
    }

    void initSession(Context context, String page) {
        // MWConfig is set up first because createSessionId reads MWConfig.getContext for the
        // device id.
        MWConfig.init(context);
        markLaunchStart();
        // Its result is ignored; the call only renews the stored session when it is missing or
        // stale.
        needsNewSession();
        if (!SharedPrefHelper.getInstance().isPageWithFragment()) {
            // With page-with-fragment enabled, pages are tracked only by explicit startPage and
            // endPage calls; otherwise the activity's class name is the default page name.
            startPage(EmptyUtils.isEmpty(page) ? context.getClass().getName() : page);
        }
    }

    public void onResume(Context context) {
        onResume(context, null);
    }

    public void onResume(Context context, String page) {
        if (!SharedPrefHelper.getInstance().isAutoSession()) {
            resumeSession(context, page);
        }
    }

    void resumeSession(Context context, String page) {
        MWConfig.init(context);
        // Refreshing the session time means the five-minute check in needsNewSession counts from
        // the last resume.
        settings.updateSessionTime();
        if (!SharedPrefHelper.getInstance().isPageWithFragment()) {
            endPage(EmptyUtils.isEmpty(page) ? context.getClass().getName() : page);
        }

        new WeakContextHandler(context).postDelayed(new BackgroundFlushRunnable(this), 600);
    }

    public void startPage(String viewName) {
        String now = CommonUtils.currentTimestamp();
        currentPage = viewName;
        // A second startPage before endPage overwrites the start time, so only one page is timed
        // at a time.
        timeCache.put("pageTrackingStartTime", now);
    }

    public void endPage(String page) {
        // Without a stored start time (no startPage, or already ended) nothing is sent.
        if (EmptyUtils.isNotEmpty(timeCache.get("pageTrackingStartTime"))) {
            PageViewEvent pageEvent = new PageViewEvent();
            // The event's sessionId field carries the page start time and appId the end time.
            pageEvent.sessionId = timeCache.get("pageTrackingStartTime");
            // Removing the start time makes a repeated endPage send nothing.
            timeCache.remove("pageTrackingStartTime");
            pageEvent.appId = CommonUtils.currentTimestamp();
            // an empty page name is replaced by the page recorded in startPage
            if (EmptyUtils.isEmpty(page)) {
                page = currentPage;
            }
            pageEvent.page = page;
            pageEvent.referrer = lastPage;
            pageEvent.submit();

            // The page just ended becomes the referrer of the next page view.
            lastPage = page;
        }
    }

    public void trackPage(String viewName) {
        // Sends a plain custom event named after the view, with no timing.
        trackEvent(viewName, null);
    }

    public void trackEvent(final String eventName, Map<String, String> properties) {
        if (!TextUtils.isEmpty(eventName)) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            // A caller's own "_k" is only logged; it is then overwritten with the event name, and
            // the caller's map is changed in place.
            if (properties.containsKey("_k")) {
                Logger.log("custom key '_k' is reserved word ! please change it");
            }
            final UserEvent customEvent = new UserEvent();
            properties.put("_k", eventName);
            customEvent.sessionId = CommonUtils.currentTimestamp();
            customEvent.properties = properties;
            customEvent.submit();
        }
    }

    public void startAction(String eventId) {
        String now = CommonUtils.currentTimestamp();
        // Each action id gets its own key, e.g. id "login" gives "actionCustomStartTimelogin";
        // restarting an action overwrites its start time.
        timeCache.put(concat("actionCustomStartTime", eventId), now);
    }

    public void endAction(String eventId, Map<String, String> properties) {
        // An action is sent only while its start time is cached.
        if (EmptyUtils.allNotEmpty(eventId, properties) &&
                EmptyUtils.isNotEmpty(timeCache.get(concat("actionCustomStartTime", eventId)))) {
            final UserEvent customEvent = new UserEvent();
            // As in trackEvent, "_k" is written into the caller's map.
            properties.put("_k", eventId);
            customEvent.sessionId = timeCache.get(concat("actionCustomStartTime", eventId));
            customEvent.appId = CommonUtils.currentTimestamp();
            customEvent.properties = properties;
            customEvent.submit();
            // The start time is removed after sending, so the action must be started again before
            // it can be ended again.
            timeCache.remove(concat("actionCustomStartTime",
                    eventId));
        }
    }

    public void setLocation(Double lat, Double lon) {
        // A null coordinate is stored as the text "null" by String.valueOf.
        SharedPrefHelper.getInstance().putString("latitude", String.valueOf(lat));
        SharedPrefHelper.getInstance().putString("longitude", String.valueOf(lon));
    }

    public void setUserId(int userId) {
        setUserId(String.valueOf(userId), null);
    }

    public void setUserId(String userId) {
        setUserId(userId, null);
    }

    public void setUserId(int userId, MarketingListener marketingCallback) {
        setUserId(String.valueOf(userId), marketingCallback);
    }

    public void setUserId(String userId, MarketingListener marketingCallback) {
        // The id is stored in the city-code setting, and a marketing update is fetched only when
        // the stored value differs from the new one.
        if (!SharedPrefHelper.getInstance().getCityCode().equals(userId)) {
            SharedPrefHelper.getInstance().setCityCode(userId);
            ConfigHelper.fetchMarketingUpdate(null, marketingCallback);
        }
    }


    public void reportError(String message) {
        if (EmptyUtils.isEmpty(message)) {
            return;
        }
        String summary = message;
        // The summary is the first "Caused by:" line: for "X: a\nCaused by: java.io.IOException:
        // b\n\tat Foo.bar" the split on newline-tab gives "Caused by: java.io.IOException: b".
        if (message.contains("Caused by:")) {
            String[] split = message.substring(message.indexOf("Caused by:")).split("\n\t");
            if (split != null && split.length >= 1) {
                summary = split[0];
            }
        }

        // The full message is sent as the stack trace.
        recordError(summary, message);

        // With crash reporting enabled, pending events are flushed at once rather than waiting for
        // a later upload.
        if (SharedPrefHelper.getInstance().isCrashEnabled()) {
            EventManager.getInstance().flushPendingEvents();
        }
    }

    public void reportError(Throwable e) {
        String trace = stackTraceToString(e);
        // When the throwable has no message, its toString is used as the summary.
        String msg = e.getLocalizedMessage();
        recordError(EmptyUtils.isEmpty(msg) ? e.toString() : msg, trace);
        if (SharedPrefHelper.getInstance().isCrashEnabled()) {
            EventManager.getInstance().flushPendingEvents();
        }
    }

    void flush() {
        sendAppLaunch();
        EventManager.getInstance().flushPendingEvents();
    }

    public void setPageInfo(LinkParams profile) {
        // The MD5 is saved even for a null profile; a profile is queued only when its text differs
        // from the stored one, and storing it afterwards stops the same profile from being queued
        // twice.
        settings.saveUserMd5(profile);
        if (profile != null) {
            if (!profile.toString().equals(settings.getProfile())) {
                EventManager.getInstance().queueUserProfile(profile.toString());
            }
        }
        settings.saveUserProfile(profile);
    }

    public void setPage(String tag) {
        setPageInfo(new LinkParams(tag));
    }

    public void clearPage() {
        settings.saveUserProfile((LinkParams) null);
    }

    void sendReport(Map eventData, String eventType) {
        MetaEvent metaEvent = new MetaEvent();
        // With the access key "mw_dump_key", the source is "abas" and the value comes from the
        // AbasP setting; otherwise the source is the given event type and the value comes from
        // MLinkP.
        if ("mw_dump_key".equals(SharedPrefHelper.getInstance().getMLinkAk())) {
            metaEvent.source = "abas";
            if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getAbasP())) {
                metaEvent.value = SharedPrefHelper.getInstance().getAbasP();
            }
        } else {
            metaEvent.source = eventType;
            if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkP())) {
                metaEvent.value = SharedPrefHelper.getInstance().getMLinkP();
            }
        }
        metaEvent.sessionId = CommonUtils.currentTimestamp();
        // Each optional field is set only when its stored value is non-empty, leaving the event's
        // default otherwise.
        if (EmptyUtils.isNotEmpty(eventData)) {
            metaEvent.data = eventData;
        }
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkAk())) {
            metaEvent.mlinkAk = SharedPrefHelper.getInstance().getMLinkAk();
        }

        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkK())) {
            metaEvent.mlinkK = SharedPrefHelper.getInstance().getMLinkK();
        }

        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkAppId())) {
            metaEvent.mlinkAppId = SharedPrefHelper.getInstance().getMLinkAppId();
        }

        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkTags())) {
            metaEvent.mlinkTags = SharedPrefHelper.getInstance().getMLinkTags();
        }
        metaEvent.submit();
    }

    private String concat(String a, String b) {
        // Plain concatenation with no separator between prefix and id.
        return a + b;
    }

    private void recordError(String message, String stackTrace) {
        final ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.message = message;
        errorEvent.stackTrace = stackTrace;
        errorEvent.eventType = "e";
        errorEvent.sessionId = CommonUtils.currentTimestamp();
        errorEvent.submit();
    }

    private String stackTraceToString(Throwable t) {
        // printStackTrace writes the whole trace, including any cause chains, into the string.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    private void markLaunchStart() {
        // Only an unset launch time is written, so repeated onCreate calls keep the first one
        // until sendAppLaunch consumes it.
        if (EmptyUtils.isEmpty(timeCache.get("app_launch_start_time"))) {
            timeCache.put("app_launch_start_time", CommonUtils.currentTimestamp());
        }
    }

    private boolean needsNewSession() {
        boolean needsNew = false;
        ReentrantLock lock = new ReentrantLock();
        lock.lock();
        try {
            // The first call in this process always creates a session id, whatever is stored.
            if (sessionId == null) {
                createSessionId();
                needsNew = true;
            } else {
                // For example, a stored session time six minutes ago gives 360000 ms, above the
                // limit, so a new id is created.
                long sessionAge = System.currentTimeMillis() - settings.getSessionTime();
                // a session older than five minutes is replaced
                if (sessionAge > 300000L) {
                    createSessionId();
                    needsNew = true;
                }
            }
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }

        return needsNew;
    }

    private String createSessionId() {
        // Every new session also triggers a marketing update fetch.
        ConfigHelper.fetchMarketingUpdate(null, null);
        String appId = CommonUtils.getAppId();
        String sessionId = null;
        // The id is the MD5 of the current millis and device id, prefixed by the app id when one
        // is set.
        if (EmptyUtils.isEmpty(appId)) {
            sessionId = Md5Util.md5(System.currentTimeMillis() + DeviceInfo.getDeviceId(MWConfig.getContext()));
        } else {
            sessionId = Md5Util.md5(appId + System.currentTimeMillis() + DeviceInfo.getDeviceId(MWConfig.getContext()));
        }
        // Session time and id are stored together, so later age checks measure from this creation.
        settings.updateSessionTime();
        settings.setSessionId(sessionId);
        this.sessionId = sessionId;
        return sessionId;
    }

    final boolean isAppInBackground() {
        // Stays true when no context is set.
        boolean inBackground = true;
        if (MWConfig.getContext() != null) {
            String packageName = MWConfig.getContext().getPackageName();
            // With GET_TASKS, the top task's package decides; without it, or without a usable top
            // task, process importance is checked instead.
            if (CommonUtils.checkPermission(MWConfig.getContext(), android.Manifest.permission.GET_TASKS)) {
                ActivityManager activityManager = (ActivityManager) MWConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null && EmptyUtils.isNotEmpty(activityManager.getRunningTasks(1)) &&
                        activityManager.getRunningTasks(1).get(0) != null &&
                        activityManager.getRunningTasks(1).get(0).topActivity != null) {
                    inBackground = !packageName.equals(activityManager.getRunningTasks(1).get(0).topActivity.getPackageName());
                } else {
                    if (isAppForeground()) {
                        inBackground = false;
                    }
                }
            } else {
                if (isAppForeground()) {
                    inBackground = false;
                }
            }
        }

        return inBackground;
    }

    /**
     * 判断app进程是否在前台
     */
    private boolean isAppForeground() {
        String packageName = MWConfig.getContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) MWConfig.getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // No process list counts as not foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    final void flushLaunch() {
        // Unlike flush, this asks EventManager to trigger an upload instead of flushing pending
        // events.
        sendAppLaunch();
        EventManager.getInstance().triggerUpload();
    }

    /**
     * Synchronized, so concurrent flush and flushLaunch calls send the launch stat once.
     */
    synchronized void sendAppLaunch() {
        if (EmptyUtils.isNotEmpty(timeCache.get("app_launch_start_time"))) {
            StatEvent statEvent = new StatEvent();
            // As with page views, sessionId holds the launch start and appId the send time.
            statEvent.sessionId = timeCache.get("app_launch_start_time");
            // Removing the start time ties each launch stat to one markLaunchStart.
            timeCache.remove("app_launch_start_time");
            statEvent.appId = CommonUtils.currentTimestamp();
            // Recorded without the batch-size upload check (BaseEvent.cancel); it goes with the
            // next upload or stored batch.
            statEvent.cancel();
        }
    }
}
