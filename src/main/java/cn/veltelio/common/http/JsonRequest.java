package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * Request whose callback receives the response as a JSONObject.
 */
public class JsonRequest extends HttpRequest {
    public JsonRequest(Request.HttpMethod method, String url, ResponseCallback<JSONObject> callback) {
        super(method, url, callback);
    }
}
