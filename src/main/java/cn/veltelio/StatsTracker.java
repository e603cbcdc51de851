/*
 * Static entry points that build analytics events from page names and submit them. Most events
 * pull the page's link parameter, query or mark key from the marketing helper using the app
 * context. Page durations use a shared time map: beginPage stores a start time under a per-page
 * key and endPage reads and removes it, so begin must come before end for the same name.
 */
package cn.veltelio;

import android.content.Context;
import android.text.TextUtils;

import cn.veltelio.common.event.ActionEvent;
import cn.veltelio.common.event.BridgeEvent;
import cn.veltelio.common.event.ClickEvent;
import cn.veltelio.common.event.InstallEvent;
import cn.veltelio.common.event.MetaEvent;
import cn.veltelio.common.event.ShareEvent;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.common.util.TimeMap;

import org.json.JSONObject;

public class StatsTracker {
    /**
     * Shared by all calls; keys are the page name plus a fixed suffix, so two pages with the same
     * name share one timer slot.
     */
    private static final TimeMap timeMap = new TimeMap();

    public static void reportPageView(String pageName, JSONObject params) {

        // Empty or null page names send nothing.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        final MetaEvent metaEvent = new MetaEvent();

        metaEvent.pageName = pageName;
        metaEvent.linkParam = MarketingHelper.getInstance(MWConfig.getContext()).getParam(pageName);

        // Params that fail conversion are dropped silently and the event is still sent without
        // them.
        if (JsonUtil.isValid(params)) {
            try {
                metaEvent.params = JsonUtil.toMap(params);
            } catch (Exception e) {
            }
        }

        // Joined with double commas, so mark key "k" and app id "a" give "k,,a,,".
        metaEvent.markKey = MarketingHelper.getInstance(MWConfig.getContext()).getMarkKey(pageName) + ",,"
            + CommonUtils.getAppId() + ",,";

        metaEvent.appId = CommonUtils.getAppId();

        metaEvent.submit();
    }

    static void reportClickByKey(String pageName) {
        reportClick(pageName, MarketingHelper.getInstance(MWConfig.getContext()).getParam(pageName));
    }

    static void reportClick(String pageName, String position) {
        final ClickEvent click = new ClickEvent();
        click.timestamp = CommonUtils.currentTimestamp();
        click.eventName = pageName;
        click.label = position;
        click.submit();
    }

    static void reportShare(String pageName, String place) {
        final ShareEvent share = new ShareEvent();
        share.networkType = DeviceInfo.getNetworkType(MWConfig.getContext());
        share.shareParams = MarketingHelper.getInstance(MWConfig.getContext()).getParam(pageName);
        share.shareChannel = place;
        share.timestamp = CommonUtils.currentTimestamp();
        share.submit();
    }

    private static void startPageTimer(String pageName) {
        // For page "home" the key is "homeaction_view_time_start".
        timeMap.put(pageName + "action_view_time_start", CommonUtils.currentTimestamp());
    }

    private static void endPageTimer(String pageName, String endTime) {
        final ActionEvent actionEvent = new ActionEvent();
        actionEvent.startTime = timeMap.get(pageName + "action_view_time_start");
        // Removing the entry lets each start time serve only one end call.
        timeMap.remove(pageName + "action_view_time_start");
        actionEvent.endTime = endTime;
        actionEvent.pageName = pageName;
        actionEvent.query = MarketingHelper.getInstance(MWConfig.getContext()).getQuery(pageName);
        actionEvent.params = MarketingHelper.getInstance(MWConfig.getContext()).getParam(pageName);
        actionEvent.submit();
    }

    static void reportImpressionByKey(String pageName) {
        reportImpression(pageName, MarketingHelper.getInstance(MWConfig.getContext()).getParam(pageName));
    }

    static void reportImpression(String key, String value) {
        // Empty keys produce no event.
        if (EmptyUtils.isEmpty(key)) {
            return;
        }
        final InstallEvent installEvent = new InstallEvent();
        installEvent.value = value;
        installEvent.key = key;
        installEvent.timestamp = CommonUtils.currentTimestamp();
        installEvent.submit();
    }

    static void reportCustomEvent(String key) {
        final BridgeEvent bridgeEvent = new BridgeEvent();
        // Keys already known to shared preferences are skipped, so only unknown keys are sent.
        if (SharedPrefHelper.getInstance().isKnownKey(key)) {
            return;
        } else {
            bridgeEvent.eventName = key;
        }
        bridgeEvent.submit();
    }

    /**
     * The timer starts before the event tracker is notified.
     */
    static void beginPage(Context activity, String name) {
        startPageTimer(name);
        EventTracker.getInstance().onCreate(activity);
    }

    /**
     * The end time is taken after the tracker is told of the resume.
     */
    static void endPage(Context activity, String name) {
        EventTracker.getInstance().onResume(activity);
        endPageTimer(name, CommonUtils.currentTimestamp());
    }

}
