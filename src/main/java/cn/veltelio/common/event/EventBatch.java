/*
 * Upload envelope that groups recorded events with app, version, channel, user and location
 * metadata, read from preferences and device info when the batch is built. The event manager keeps
 * one instance, appends to it through addEvent and empties it with clearEvents. The metadata
 * therefore stays in place across flushes while the event list is reused.
 */
package cn.veltelio.common.event;

import android.text.TextUtils;

import cn.veltelio.MWConfig;
import cn.veltelio.common.domain.BatchInfo;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class EventBatch {
    public String sdkVersion;
    public String appIdValue;
    public String deviceModel;
    public String osVersion;
    public String appVersion;
    public BatchInfo linkData;
    public String deviceId;
    public List<BaseEvent> events;
    public String latitude,longitude;

    public EventBatch() {
        BatchInfo link = new BatchInfo();
        appIdValue = CommonUtils.getAppId();
        appVersion = DeviceInfo.getVersionName(MWConfig.getContext());
        sdkVersion = "4.1";
        linkData = link;
        // deviceModel holds the stored session id and osVersion holds the stored channel, both
        // read from SharedPrefHelper.
        deviceModel = SharedPrefHelper.getInstance().getSessionId();
        events = new ArrayList();
        osVersion = SharedPrefHelper.getInstance().getChannel();
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getUserMd5())) {
            deviceId = SharedPrefHelper.getInstance().getUserMd5();
        }
        // Longitude is copied only when a latitude is stored, so both stay null when no latitude
        // has been saved.
        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getStringOrEmpty("latitude"))) {
            latitude = SharedPrefHelper.getInstance().getStringOrEmpty("latitude");
            longitude = SharedPrefHelper.getInstance().getStringOrEmpty("longitude");
        }

    }

    public void addEvent(BaseEvent event) {
        // Retries the app id lookup in case it was empty when the batch was built.
        if (EmptyUtils.isEmpty(appIdValue)){
            appIdValue = CommonUtils.getAppId();
        }
        events.add(event);
    }

    public void clearEvents() {
        events.clear();
    }
}
