/*
 * Builds an ActivityEvent for the given event key, fills it from values stored in
 * SharedPrefHelper, and submits it.
 */
package cn.veltelio;

import cn.veltelio.common.event.ActivityEvent;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.SharedPrefHelper;
import cn.veltelio.common.util.TimeMap;

import java.util.HashSet;
import java.util.Set;

public class EventRecorder {

    private static final TimeMap timeMap = new TimeMap();

    private static String sessionKey = "";
    private static Set<String> seenKeys = new HashSet<String>();

    /**
     * 记录一般事件
     *
     * @param eventType 事件的 key
     */
    static void recordEvent(String eventType) {
        ActivityEvent event = new ActivityEvent();
        event.eventType = eventType;
        // The timestamp field is taken from the stored getMLinkP value, not from the clock.
        event.timestamp = SharedPrefHelper.getInstance().getMLinkP();
        // The app id and K values are copied only when they are non-empty, so an empty stored
        // value leaves that field as ActivityEvent sets it. Each getter is called twice: once for
        // the check and once for the value.
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkAppId()))
            event.mlinkAppId = SharedPrefHelper.getInstance().getMLinkAppId();
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkK()))
            event.mlinkK = SharedPrefHelper.getInstance().getMLinkK();
        event.submit();
    }
}
