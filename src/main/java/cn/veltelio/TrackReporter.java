/*
 * Reports impressions and clicks for a LinkData. Each counts the key with StatsTracker and may
 * send a typed tracking event through TrackEvent. Then, when the data has no info and carries
 * tracking URLs, it fires one GET per URL.
 */
package cn.veltelio;

import android.util.Log;

import cn.veltelio.common.domain.request.TrackEvent;
import cn.veltelio.common.domain.request.TrackingInfo;
import cn.veltelio.common.model.LinkData;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.HttpClient;
import cn.veltelio.common.http.StringRequest;
import cn.veltelio.common.util.EmptyUtils;

public class TrackReporter {

    static void reportImpression(LinkData linkData) {
        if (linkData == null) {
            return;
        }
        // The impression is counted by key even when no tracking event or URL is sent.
        StatsTracker.reportImpressionByKey(linkData.key);
        // The "i" event goes out only when the referrer is valid, independent of the URL step
        // below.
        if (linkData.hasValidReferrer()) {
            sendTrackEvent("i", linkData);
        }
        // The URL step is skipped for data with info, or when trackUrls or its impression list is
        // empty.
        if (linkData.hasInfo() || !EmptyUtils.isNotEmpty(linkData.trackUrls) || !EmptyUtils.isNotEmpty(linkData.trackUrls.impressionUrls)) {
            return;
        }
        for (String impressionTrackUrl : linkData.trackUrls.impressionUrls) {
            Log.e("track:", "i:" + impressionTrackUrl);
            StringRequest trackRequest = new StringRequest(Request.HttpMethod.GET, impressionTrackUrl);
            // Each URL is sent as its own request with no callback attached.
            HttpClient.getInstance(MWConfig.getContext()).execute(trackRequest);
        }
    }

    static void reportClick(LinkData linkData) {
        if (linkData == null) {
            return;
        }
        // Clicks are counted by key before any tracking filters apply.
        StatsTracker.reportClickByKey(linkData.key);
        // Clicks use a different gate, hasNonCustomChannel, rather than the referrer check used
        // for impressions.
        if (linkData.hasNonCustomChannel()) {
            sendTrackEvent("c", linkData);
        }
        if (linkData.hasInfo() || !EmptyUtils.isNotEmpty(linkData.trackUrls) || !EmptyUtils.isNotEmpty(linkData.trackUrls.clickUrls)) {
            return;
        }
        for (String clickTrackUrl : linkData.trackUrls.clickUrls) {
            Log.e("track:", "c:" + clickTrackUrl);
            StringRequest trackRequest = new StringRequest(Request.HttpMethod.GET, clickTrackUrl);
            HttpClient.getInstance(MWConfig.getContext()).execute(trackRequest);
        }
    }

    private static void sendTrackEvent(String eventType, LinkData linkData) {
        TrackEvent event = new TrackEvent();

        // Tracking info is attached when either id or name is non-empty; trackingData is copied
        // along but does not decide it.
        if (EmptyUtils.isNotEmpty(linkData.getTrackingId()) || EmptyUtils.isNotEmpty(linkData.getTrackingName())) {
            TrackingInfo info = new TrackingInfo();
            info.trackingId = linkData.getTrackingId();
            info.trackingName = linkData.getTrackingName();
            info.trackingData = linkData.getTrackingData();
            event.trackingInfo = info;
        }
        event.eventType = eventType;
        event.send(linkData.key);
    }
}
