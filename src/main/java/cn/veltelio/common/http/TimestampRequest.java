package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * Asks for the server timestamp; the callback receives a JSONObject.
 */
public class TimestampRequest extends HttpRequest {
    public TimestampRequest(Request.HttpMethod method, String url, ResponseCallback<JSONObject> callback) {
        super(method, url, callback);
    }
}
