package cn.veltelio.common.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Start times by key, shared by the trackers across threads.
 */
public class TimeMap extends ConcurrentHashMap<String, String> {
}
