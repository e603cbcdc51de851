package cn.veltelio.common;

import android.net.Uri;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fills a url template: each "{name}" is replaced by the value of that name in the params.
 * Placeholders without a value stay as they are.
 */
public class UrlFormatter {

    public static String format(String template, JSONObject params) {
        return format(template, params, 0);
    }

    /**
     * With flag 1 each value is percent-encoded before it is put in.
     */
    public static String format(String template, JSONObject params, int flag) {
        if (template == null || params == null) {
            // A null template or null params returns the template unchanged.
            return template;
        }
        String result = template;
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = params.optString(key);
            // Every occurrence is replaced, so "{id}/{id}" with id 7 gives "7/7". Later keys also
            // see text put in by earlier ones, so a value holding "{x}" can be filled too, unless
            // flag 1 encodes its braces.
            result = result.replace("{" + key + "}", flag == 1 ? Uri.encode(value) : value);
        }
        return result;
    }
}
