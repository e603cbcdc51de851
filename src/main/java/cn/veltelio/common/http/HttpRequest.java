package cn.veltelio.common.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Request whose response reaches the callback in the type the callback declares: String or
 * JSONObject, decoded from UTF-8; any other type gets the raw bytes. A body that does not parse
 * as the declared type goes to onFailure.
 */
public class HttpRequest extends Request {

    /**
     * With no callback, onResponse returns at once and the response is dropped.
     */
    public HttpRequest(Request.HttpMethod method, String url) {
        super(method, url, null);
    }

    public HttpRequest(Request.HttpMethod method, String url, ResponseCallback<?> callback) {
        super(method, url, callback);
    }

    /**
     * Adds one field to the JSON body; a null value removes the field.
     */
    public void addParam(String key, String value) {
        try {
            getJsonBody().put(key, value);
        } catch (JSONException e) {
            // JSONException comes from an unusable key such as null. The field is then skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(byte[] bytes) {
        if (callback == null) {
            return;
        }
        Object result = bytes;
        try {
            // Resolved from the callback's class. A byte[] argument or an unresolved type leaves
            // the raw bytes as the result.
            Type type = responseType(callback.getClass());
            if (type == String.class) {
                result = bytes != null ? new String(bytes, "UTF-8") : null;
            } else if (type == JSONObject.class) {
                // A null body makes the String constructor throw, so it ends in onFailure, as
                // unparsable text does.
                result = new JSONObject(new String(bytes, "UTF-8"));
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // This is outside the try, so an exception thrown by onSuccess does not become onFailure.
        callback.onSuccess(result);
    }

    /**
     * The type argument T of ResponseCallback<T> as implemented by the class or a superclass.
     */
    private static Type responseType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                    // The first matching interface wins, and interfaces of interfaces are not
                    // searched. A type variable argument matches neither String nor JSONObject.
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        // Null when no class implements ResponseCallback with a type argument. The bytes are then
        // passed unchanged.
        return null;
    }
}
