/*
 * Holds one HTTP call: method, url, headers, a JSON body and timeouts, plus its queue order and
 * the callback that gets the result. compareTo orders requests by Priority ordinal, then by
 * sequence. The body is sent as UTF-8 JSON and left out when empty. getUrl percent-encodes the url
 * on first use and keeps the result. onResponse and onError pass results straight to the callback;
 * HttpRequest overrides onResponse to convert the bytes first.
 */
package cn.veltelio.common.http;

import android.net.Uri;
import android.text.TextUtils;

import cn.veltelio.common.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Request implements Comparable
{
  /**
   * Filled by the first getUrl. The url is set only in the constructor, so this copy cannot go
   * stale.
   */
  private String encodedUrl;
  protected Request.Priority priority = Request.Priority.NORMAL;
  protected int sequence = 0;
  protected boolean canceled = false;
  private String url = "";
  private Request.HttpMethod method = Request.HttpMethod.GET;
  private Map<String, String> headers = new HashMap();
  private JSONObject jsonBody = new JSONObject();
  private boolean bodyOverride = false;
  private int retryCount = 2;
  private boolean shouldCache = false;
  private boolean noCache = false;
  /**
   * 30000 ms is 30 s. The setters reject negatives but accept zero.
   */
  private int connectTimeoutMillis = 30000;
  private int readTimeoutMillis = 30000;
  protected ResponseCallback callback;

  public Request(Request.HttpMethod paramHttpMethod, String paramString, ResponseCallback paramResponseCallback)
  {
    this.method = paramHttpMethod;
    this.url = paramString;
    this.callback = paramResponseCallback;
  }

  private byte[] encodeJson(JSONObject paramJSONObject, String paramString)
  {
    // An object that JsonUtil.isEmpty reports as empty gives null, meaning no body, e.g. a GET
    // with no params added.
    if (JsonUtil.isEmpty(paramJSONObject)) {
      return null;
    }
    try
    {
      return paramJSONObject.toString().getBytes(paramString);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      // getBodyBytes is the only caller and always passes "UTF-8", which every JVM supports.
      throw new RuntimeException("Encoding not supported: " + paramString, localUnsupportedEncodingException);
    }
  }

  private String encodeUrl()
  {
    if (TextUtils.isEmpty(this.encodedUrl)) {
      // Uri.encode leaves the listed characters as they are. Keeping '%' avoids double-encoding an
      // existing %20, and keeping '/', '?', '&' and '=' preserves the url's structure. Other
      // characters are escaped, e.g. "a b" becomes "a%20b".
      this.encodedUrl = Uri.encode(this.url, "@#&=*+-_.,:!?()/~'%");
    }
    return this.encodedUrl;
  }

  public void addHeader(String paramString1, String paramString2)
  {
    this.headers.put(paramString1, paramString2);
  }

  public int compareTo(Object paramObject)
  {
    return compareWith((Request)paramObject);
  }

  public int compareWith(Request paramRequest)
  {
    int i;
    Request.Priority localPriority1 = getPriority();
    Request.Priority localPriority2 = paramRequest.getPriority();
    // Example: both NORMAL with sequences 3 and 5 gives 3 - 5 = -2, so this request sorts first.
    if (localPriority1.equals(localPriority2)) {
      i = getSequence() - paramRequest.getSequence();
    } else {
      i = localPriority1.ordinal() - localPriority2.ordinal();
    }
    return i;
  }

  /**
   * Callback, sequence, timeouts, retry count and cache flags are ignored. Two requests that
   * differ only in those compare equal.
   */
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    // The exact class must match, so a subclass never equals a plain Request with the same fields.
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    Request localRequest = (Request)paramObject;
    if (this.headers == null)
    {
      if (localRequest.headers != null) {
        return false;
      }
    }
    else if (!this.headers.equals(localRequest.headers)) {
      return false;
    }
    if (this.method != localRequest.method) {
      return false;
    }
    if (this.jsonBody == null)
    {
      if (localRequest.jsonBody != null) {
        return false;
      }
    }
    else if (!this.jsonBody.equals(localRequest.jsonBody)) {
      return false;
    }
    if (this.priority != localRequest.priority) {
      return false;
    }
    if (this.bodyOverride != localRequest.bodyOverride) {
      return false;
    }
    if (this.url == null) {
      return localRequest.url == null;
    }
    return this.url.equals(localRequest.url);
  }

  public byte[] getBodyBytes()
  {
    // jsonBody starts non-null and setJsonBody refuses null, so this always reaches encodeJson.
    return this.jsonBody != null ? encodeJson(this.jsonBody, "UTF-8") : null;
  }

  public String getBodyContentType()
  {
    return "application/json";
  }

  public Request.HttpMethod getMethod()
  {
    return this.method;
  }

  public Request.Priority getPriority()
  {
    return this.priority;
  }

  public int getSequence()
  {
    return this.sequence;
  }

  public void setSequence(int paramInt)
  {
    this.sequence = paramInt;
  }

  public Map<String, String> getHeaders()
  {
    return this.headers;
  }

  public JSONObject getJsonBody()
  {
    return this.jsonBody;
  }

  public void setJsonBody(JSONObject paramJSONObject)
  {
    // Ignoring null keeps getJsonBody returning an object that addParam can write to.
    if (paramJSONObject != null) {
      this.jsonBody = paramJSONObject;
    }
  }

  public int getRetryCount()
  {
    return this.retryCount;
  }

  public void setRetryCount(int paramInt)
  {
    this.retryCount = paramInt;
  }

  /**
   * Set on a retry, so the attempt goes to the network instead of the response cache.
   */
  public boolean isNoCache()
  {
    return this.noCache;
  }

  public void setNoCache(boolean paramBoolean)
  {
    this.noCache = paramBoolean;
  }

  public boolean shouldCache()
  {
    return this.shouldCache;
  }

  public void setShouldCache(boolean paramBoolean)
  {
    this.shouldCache = paramBoolean;
  }

  public int getConnectTimeout()
  {
    return this.connectTimeoutMillis;
  }

  public void setConnectTimeout(int paramInt)
  {
    if (paramInt < 0) {
      throw new IllegalArgumentException("connect timeoutMillis < 0");
    }
    this.connectTimeoutMillis = paramInt;
  }

  public int getReadTimeout()
  {
    return this.readTimeoutMillis;
  }

  public void setReadTimeout(int paramInt)
  {
    if (paramInt < 0) {
      throw new IllegalArgumentException("timeoutMillis < 0");
    }
    this.readTimeoutMillis = paramInt;
  }

  public String getUrl()
  {
    return encodeUrl();
  }

  public boolean hasBodyOverride()
  {
    return this.bodyOverride;
  }

  public int hashCode()
  {
    // Uses the same fields as equals, so equal requests hash alike; 1231 and 1237 are the values
    // Boolean.hashCode uses.
    int i = 31 * ((this.headers == null ? 0 : this.headers.hashCode()) + 31);
    i = 31 * ((this.method == null ? 0 : this.method.hashCode()) + i);
    i = 31 * ((this.jsonBody == null ? 0 : this.jsonBody.hashCode()) + i);
    i = 31 * ((this.priority == null ? 0 : this.priority.hashCode()) + i);
    i = 31 * ((this.bodyOverride ? 1231 : 1237) + i);
    return i + (this.url == null ? 0 : this.url.hashCode());
  }

  public boolean isCanceled()
  {
    return this.canceled;
  }

  public void markCanceled()
  {
    this.canceled = true;
  }

  public void onError(Exception paramException)
  {
    // A request without a callback drops the error silently, and onResponse does the same with the
    // response.
    if (this.callback != null) {
      this.callback.onFailure(paramException);
    }
  }

  public void onResponse(byte[] paramArrayOfByte)
  {
    if (this.callback != null) {
      this.callback.onSuccess(paramArrayOfByte);
    }
  }

  /**
   * HttpWorkerThread dispatches only these two.
   */
  public enum HttpMethod
  {
    GET, POST
  }

  /**
   * Lower ordinals are served first.
   */
  public enum Priority
  {
    /**
     * NORMAL is the only value, so compareWith always falls through to sequence order.
     */
    NORMAL
  }
}
