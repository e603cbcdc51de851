package cn.veltelio.common.http;

/**
 * Reports an event; the callback receives the response text.
 */
public class EventRequest extends HttpRequest {
    public EventRequest(Request.HttpMethod method, String url, ResponseCallback<String> callback) {
        super(method, url, callback);
    }
}
