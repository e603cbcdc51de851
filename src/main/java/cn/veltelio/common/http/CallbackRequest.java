package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * Calls a server-supplied url; the callback receives a JSONObject.
 */
public class CallbackRequest extends HttpRequest {
    public CallbackRequest(Request.HttpMethod method, String url, ResponseCallback<JSONObject> callback) {
        super(method, url, callback);
    }
}
