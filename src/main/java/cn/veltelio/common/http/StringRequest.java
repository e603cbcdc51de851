package cn.veltelio.common.http;

/**
 * Fire-and-forget request without a callback, e.g. a tracking ping.
 */
public class StringRequest extends HttpRequest {
    public StringRequest(Request.HttpMethod method, String url) {
        // No callback is given, so onResponse drops the response.
        super(method, url);
    }
}
