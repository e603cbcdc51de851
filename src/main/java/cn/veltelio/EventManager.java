/*
 * Runs analytics uploads on one background HandlerThread. The public calls only post messages, and
 * handleMessage runs each job in order on that thread. The jobs are: posting in-memory session
 * data plus rows cached in EventStore, a repeating timed upload while policy flag 1 is set, single
 * CBT posts, and user-profile posts. Session data comes from the common-package EventManager,
 * which is cleared once its data is handed off for upload, or is saved to EventStore on stop.
 * Report times kept in SharedPrefHelper limit how often uploads run.
 */
package cn.veltelio;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.HttpRequest;
import cn.veltelio.common.http.PostRequest;
import cn.veltelio.common.http.ProfileRequest;
import cn.veltelio.common.http.Request.HttpMethod;
import cn.veltelio.common.storage.EventBatch;
import cn.veltelio.common.storage.EventStore;
import cn.veltelio.common.util.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton thread: the constructor starts it, so its looper exists before the handler is built.
 */
public class EventManager extends HandlerThread implements Handler.Callback {

    private Handler handler;
    private static volatile EventManager instance;
    /**
     * Common-package EventManager holding events not yet uploaded; it shares this class's simple
     * name, hence the full package name.
     */
    private static cn.veltelio.common.event.EventManager sessionStore;

    /**
     * Message codes for handleMessage; the two String constants are the Bundle keys for the
     * payloads.
     */
    private final static int MESSAGE_START_UPLOAD = 0x1;
    private final static int MSG_CBT_EVENT = 0x3;
    private final static int MSG_RUN_POLICY = 0x2;
    private final static int MSG_USER_PROFILE = 0x4;
    private final static String MSG_USER_PROFILE_BUNDLE = "msg_user_profile_bundle";
    private final static String MSG_CBT_EVENT_BUNDLE = "1";
    private cn.veltelio.common.util.SharedPrefHelper settings;

    /**
     * Locks the class on every call, so the thread and handler are created only once, even under
     * concurrent calls.
     */
    public static EventManager getInstance() {
        synchronized (EventManager.class) {
            if (instance == null) {
                instance = new EventManager();
            }
        }
        return instance;
    }

    private EventManager() {
        super("MW EventManager");
        // start must run before getLooper, which waits for the thread's looper; the handler then
        // runs handleMessage on this thread.
        start();
        handler = new Handler(getLooper(), this);
        sessionStore = cn.veltelio.common.event.EventManager.getInstance();
        settings = cn.veltelio.common.util.SharedPrefHelper.getInstance();
    }

    /**
     * Only posts the upload job; nothing is sent on the caller's thread.
     */
    public synchronized void triggerUpload() {
        final Message msg = Message.obtain();
        msg.what = MESSAGE_START_UPLOAD;
        handler.sendMessage(msg);
    }

    public synchronized void queueCbtEvent(String json) {
        final Message msg = Message.obtain();
        msg.what = MSG_CBT_EVENT;
        Bundle data = new Bundle();
        data.putString(MSG_CBT_EVENT_BUNDLE, json);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    void queueUserProfile(String profileJson) {
        final Message message = Message.obtain();
        message.what = MSG_USER_PROFILE;
        Bundle data = new Bundle();
        data.putString(MSG_USER_PROFILE_BUNDLE, profileJson);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Posts the next timed upload after nextTime ms, but only while policy flag 1 is set. Once the
     * flag is cleared the cycle ends, because nothing posts it again.
     */
    private void scheduleNextFlush(long nextTime) {
        if (settings.hasPolicyFlag(1)) {
            final Message msg = Message.obtain();
            msg.what = MSG_RUN_POLICY;
            handler.sendMessageDelayed(msg, nextTime);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If this thread was interrupted, the message is dropped without doing any work.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }
        switch (msg.what) {
            case MESSAGE_START_UPLOAD:
                // Sends the session data first, then the cached rows.
                if (sessionStore != null && cn.veltelio.common.util.EmptyUtils.isNotEmpty(sessionStore.serialize())) {
                    uploadTracking(sessionStore.serialize());
                }
                uploadCachedEvents();
                // Starts the periodic cycle unless it is already pending.
                if (!handler.hasMessages(MSG_RUN_POLICY)) {
                    scheduleNextFlush(settings.getSendDelay());
                }
                break;
            case MSG_RUN_POLICY:
                if (settings.hasPolicyFlag(1)) {
                    final int minimumFlushDelay = settings.getSendDelay();
                    // Uploads only if at least the send delay has passed since the last report and
                    // there is data. Example: with a 30000 ms delay and the last report 10000 ms
                    // ago, nothing is sent; the check reruns 30000 ms later, when 40000 ms have
                    // passed, so it uploads.
                    if ((System.currentTimeMillis() - settings.getLastReportTime()) >= minimumFlushDelay &&
                            sessionStore != null &&
                            cn.veltelio.common.util.EmptyUtils.isNotEmpty(sessionStore.serialize())) {
                        uploadTracking(sessionStore.serialize());
                    }
                    scheduleNextFlush(minimumFlushDelay);
                }
                break;
            case MSG_CBT_EVENT:
                if (msg.getData() != null) {
                    final String cbtJsonString = msg.getData().getString(MSG_CBT_EVENT_BUNDLE);
                    uploadCbt(cbtJsonString);
                }
                break;
            case MSG_USER_PROFILE:
                // Unlike MSG_CBT_EVENT, getData is read here without a null check.
                uploadProfile(msg.getData().getString(MSG_USER_PROFILE_BUNDLE));
                break;
        }
        return false;
    }

    void initCrashReporting() {
        if (cn.veltelio.common.util.SharedPrefHelper.getInstance().isCrashEnabled()) {
            cn.veltelio.common.util.CrashHandler.getInstance().init();
        }
    }

    /**
     * Sends the app-launch event and updates the session time. When crash reporting is enabled, it
     * also saves the unsent session data to EventStore.
     */
    public void onStop() {

        EventTracker.getInstance().sendAppLaunch();
        settings.updateSessionTime();
        if (settings.isCrashEnabled()) {
            flushPendingEvents();
        }
    }

    /**
     * Saves before clearing, so the data is already in EventStore when memory is emptied. Type "0"
     * is the same flag postJson receives for tracking data.
     */
    void flushPendingEvents() {
        storeEvents(sessionStore.serialize(), "0");
        sessionStore.flush();
    }

    final void storeEvents(String json, String type) {
        EventStore.save(MWConfig.getContext(), json, type);
    }


    /**
     * Stamps the report time and clears the in-memory store before posting, so new events start a
     * fresh batch. The posted text is handed to FailureRetryCallback along with flag "0".
     */
    private synchronized void uploadTracking(final String message) {
        long currentTime = System.currentTimeMillis();
        settings.setLastReportTime(currentTime);
        sessionStore.flush();
        cn.veltelio.common.util.DeviceInfo.markFirstTime();
        postJson(message, "https://stats.tracker.example/tracking/v2", "0");
    }

    private synchronized void uploadCbt(String json) {
        postJson(json, "https://stats.tracker.example/cbt/v1", "1");
    }

    /**
     * Empty text is skipped. If the text is not valid JSON, the error is printed and the request
     * is still sent with no JSON body set.
     */
    private void postJson(String json, String url, String flag) {
        if (!TextUtils.isEmpty(json)) {
            final HttpRequest request = new PostRequest(HttpMethod.POST, url, new FailureRetryCallback(this, json, flag));
            try {
                JSONObject jsonObject = new JSONObject(json);
                request.setJsonBody(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.getInstance(MWConfig.getContext()).execute(request);
        }
    }


    /**
     * Runs at most once per 100 ms, measured from the stored database-report time; both report
     * times are stamped before loading. Each non-empty body is posted on its own, with a callback
     * that holds its row id and deletes the row on success; rows whose post fails stay stored.
     * Bodies and ids are read by the same index, and the loop count comes from the id list, so a
     * shorter body list would throw.
     */
    private synchronized void uploadCachedEvents() {

        long currentTime = System.currentTimeMillis();
        if ((currentTime - settings.getLastReportDbTime()) >= 100L) {
            settings.setLastReportTime(currentTime);
            settings.setLastReportDbTime(currentTime);

            EventBatch batch = EventStore.load(MWConfig.getContext(), -1L);

            if (batch != null && EmptyUtils.isNotEmpty(batch.getTrackingBodies())) {
                int trackingSize = batch.getTrackingIds().size();
                for (int i = 0; i < trackingSize; i++) {

                    String body = batch.getTrackingBodies().get(i);
                    String rowId = batch.getTrackingIds().get(i);
                    if (EmptyUtils.isNotEmpty(body)) {
                        final HttpRequest request = new PostRequest(HttpMethod.POST, "https://stats.tracker.example/tracking/v2", new TrackingCallback(this, rowId));
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            request.setJsonBody(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpClient.getInstance(MWConfig.getContext()).execute(request);
                    }
                }
            }


            // CBT rows follow the same per-row path, using CbtCallback.
            if (batch != null && EmptyUtils.isNotEmpty(batch.getCbtBodies())) {
                int cbtSize = batch.getCbtIds().size();
                for (int i = 0; i < cbtSize; i++) {

                    String body = batch.getCbtBodies().get(i);
                    String rowId = batch.getCbtIds().get(i);
                    if (EmptyUtils.isNotEmpty(body)) {
                        final HttpRequest request = new PostRequest(HttpMethod.POST, "https://stats.tracker.example/cbt/v1", new CbtCallback(this, rowId));
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            request.setJsonBody(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpClient.getInstance(MWConfig.getContext()).execute(request);
                    }
                }
            }
        }

    }

    /**
     * Empty input is skipped. The uid parameter carries getUserMd5 from SharedPrefHelper, and the
     * response goes to ConfigSaveCallback.
     */
    private void uploadProfile(String profileJson) {
        if (EmptyUtils.isEmpty(profileJson)) {
            return;
        }
        final HttpRequest request = new ProfileRequest(HttpMethod.POST, "https://stats.tracker.example/profile", new ConfigSaveCallback(this));
        try {
            JSONObject jsonObject = new JSONObject(profileJson);
            request.setJsonBody(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.addParam("uid", cn.veltelio.common.util.SharedPrefHelper.getInstance().getUserMd5());
        HttpClient.getInstance(MWConfig.getContext()).execute(request);
    }



}
