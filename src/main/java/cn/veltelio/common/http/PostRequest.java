package cn.veltelio.common.http;

/**
 * Posts a JSON body; the callback receives a String or a JSONObject, as it declares.
 */
public class PostRequest extends HttpRequest {
    public PostRequest(Request.HttpMethod method, String url, ResponseCallback<?> callback) {
        super(method, url, callback);
    }
}
