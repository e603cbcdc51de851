package cn.veltelio.common.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Maps JSON to and from the SDK's model classes with fastjson, through public fields and bean
 * properties.
 */
public class JsonUtil {

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        // The object is turned into text and parsed again by fastjson. A null json throws
        // NullPointerException.
        return JSON.parseObject(json.toString(), clazz);
    }

    /**
     * Null gives "null".
     */
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * Every value in its string form.
     */
    public static Map<String, String> toMap(JSONObject json) {
        // This is a HashMap, so the key order of the JSON is not kept.
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays come out as their JSON text, and numbers as decimal text.
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * A response worth parsing: a JSONObject with at least one field.
     */
    public static boolean isValid(JSONObject json) {
        return isNotEmpty(json);
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isNotEmpty(JSONObject json) {
        return !isEmpty(json);
    }
}
