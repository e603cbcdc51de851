package cn.veltelio.common.http;

import org.json.JSONObject;

/**
 * Posts the user profile; the callback receives a JSONObject.
 */
public class ProfileRequest extends HttpRequest {
    public ProfileRequest(Request.HttpMethod method, String url, ResponseCallback<JSONObject> callback) {
        super(method, url, callback);
    }
}
