package cn.veltelio.common.util;

import android.util.SparseIntArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Emptiness checks for the values the SDK passes around: null is empty, and so are an empty
 * string, collection, map, array, JSONObject or SparseIntArray. Any other non-null object is not
 * empty.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // This checks length only, so whitespace-only text such as " " is not empty here.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() == 0;
        }
        if (obj instanceof SparseIntArray) {
            return ((SparseIntArray) obj).size() == 0;
        }
        // Arrays of any component type, primitive ones included, are checked by reflection. Every
        // other object is not empty.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True only when every argument is non-empty.
     */
    public static boolean allNotEmpty(Object... objs) {
        // A null array gives false, while a call with no arguments gives true.
        if (objs == null) {
            return false;
        }
        for (Object obj : objs) {
            if (isEmpty(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text parses as a JSON object.
     */
    public static boolean isJsonObjectString(String text) {
        if (isEmpty(text)) {
            return false;
        }
        try {
            // Only whether parsing succeeds matters. Text such as "[1]" or "abc" throws and gives
            // false.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
