/*
 * Sends one HTTP request through HttpURLConnection and returns the whole response as bytes. The
 * static fetchBytes and postBytes create an instance, give up with null when no usable connection
 * exists, apply the request's headers and timeouts, optionally write a body, then read the
 * response. getConnection opens the connection lazily on first use and caches it, so every setter
 * must run before the response is requested. Before the response code or a header is read, any
 * pending body writer is finished and closed. HTTPS URLs get a shared TLS socket factory and
 * hostname verifier as soon as the instance is created.
 */
package cn.veltelio.common.http;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.EmptyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class HttpConnection
{
  /**
   * Built on first use by an HTTPS instance, then reused by every later one.
   */
  private static HostnameVerifier hostnameVerifier = null;
  private static SSLSocketFactory sslSocketFactory = null;
  static ConnectionFactory defaultFactory = new DefaultConnectionFactory();
  /**
   * openConnection asks this factory for connections; if it returns null, getConnection switches
   * to the fallback connection.
   */
  private static ConnectionFactory connectionFactory = defaultFactory;
  int bufferSize = 8192;
  /**
   * When true, IOExceptions from closing the body writer are ignored, and the flag is also passed
   * to PipeCallable.
   */
  private boolean closeQuietly = true;
  private HttpURLConnection connection = null;
  /**
   * Created by openWriter on the first body write; flushAndClose closes it and resets it to null.
   */
  private BodyWriter bodyWriter;
  /**
   * getInputStream wraps the response in GZIPInputStream only when this is true and the
   * Content-Encoding header is exactly "gzip".
   */
  private boolean gzipEnabled = false;
  private String method;
  /**
   * When true, flushAndClose writes a closing multipart boundary before closing the writer.
   */
  private boolean multipart;
  private boolean usingFallback = false;
  private URL url;

  /**
   * The URL is parsed first, so a malformed one fails with RestException before any connection
   * exists. The prefix check is case-sensitive, and both HTTPS setup calls open the connection
   * right away through getConnection.
   */
  private HttpConnection(String paramString1, String paramString2)
  {
    try
    {
      this.url = new URL(paramString1);
      this.method = paramString2;
      if ((EmptyUtils.isNotEmpty(paramString1)) && (paramString1.startsWith("https")))
      {
        useSslSocketFactory();
        useHostnameVerifier();
      }
      return;
    }
    catch (MalformedURLException localMalformedURLException)
    {
      throw new RestException(localMalformedURLException);
    }
  }

  static byte[] fetchBytes(Request paramRequest)
  {
    HttpConnection localHttpConnection = new HttpConnection(paramRequest.getUrl(), "GET");
    // null means the fallback connection is never used to send this request.
    if ((localHttpConnection.getConnection() == null) || (localHttpConnection.isFallback())) {
      return null;
    }
    // The request's timeouts replace the 30000 ms defaults that openConnection sets.
    localHttpConnection.addHeaders(paramRequest.getHeaders()).setReadTimeout(paramRequest.getReadTimeout()).setConnectTimeout(paramRequest.getConnectTimeout());
    return localHttpConnection.readBytes();
  }

  static byte[] postBytes(Request paramRequest)
  {
    HttpConnection localHttpConnection = new HttpConnection(paramRequest.getUrl(), "POST");
    if ((localHttpConnection.getConnection() == null) || (localHttpConnection.isFallback())) {
      return null;
    }
    // With a null charset, Content-Type carries only the media type, so openWriter finds no
    // charset parameter.
    localHttpConnection.addHeaders(paramRequest.getHeaders()).setReadTimeout(paramRequest.getReadTimeout()).setConnectTimeout(paramRequest.getConnectTimeout()).acceptJson().contentType(paramRequest.getBodyContentType(), null);
    // A POST with no body bytes opens no output stream at all.
    if (paramRequest.getBodyBytes() != null) {
      localHttpConnection.body(paramRequest.getBodyBytes());
    }
    return localHttpConnection.readBytes();
  }

  private HttpConnection accept(String paramString)
  {
    return setHeader("Accept", paramString);
  }

  HttpConnection acceptJson()
  {
    return accept("application/json");
  }

  /**
   * addRequestProperty appends values rather than replacing them; the loop is skipped when
   * EmptyUtils.isNotEmpty rejects the map.
   */
  HttpConnection addHeaders(Map<String, String> paramMap)
  {
    if (EmptyUtils.isNotEmpty(paramMap)) {
      for (Map.Entry<String, String> localEntry : paramMap.entrySet()) {
        getConnection().addRequestProperty(localEntry.getKey(), localEntry.getValue());
      }
    }
    return this;
  }

  /**
   * A socket timeout becomes a RestException tagged "retry". Every other failure is only logged,
   * so the caller goes on to read a response for a partly written body.
   */
  private HttpConnection body(InputStream paramInputStream)
  {
    try
    {
      openWriter();
      pipe(paramInputStream, this.bodyWriter);
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      throw new RestException(localSocketTimeoutException, "retry");
    }
    catch (SecurityException localSecurityException)
    {
      Logger.log("it is SecurityException:" + localSecurityException.toString());
    }
    catch (IOException localIOException)
    {
      Logger.log("it is IOException:" + localIOException.toString());
    }
    catch (Exception localException)
    {
      Logger.log("it is Exception:" + localException.toString());
    }
    return this;
  }

  /**
   * Returns the value of the named parameter in a header value such as
   * "text/plain; charset=UTF-8", without surrounding quotes, or null.
   */
  private String extractParam(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString1.length() == 0)) {
      return null;
    }
    int i = paramString1.length();
    // j is 0 when there is no ';'. It equals the length when ';' is the last character. The media
    // type before the first ';' is never examined.
    int j = 1 + paramString1.indexOf(';');
    if ((j == 0) || (j == i)) {
      return null;
    }
    int k = paramString1.indexOf(';', j);
    if (k == -1) {
      k = i;
    }
    // Each pass checks one "name=value" segment between semicolons. For example, with "text/plain;
    // charset=\"UTF-8\"" and "charset", the trimmed name matches and the value loses its quotes,
    // giving UTF-8.
    while (j < k)
    {
      int m = paramString1.indexOf('=', j);
      if ((m != -1) && (m < k) && (paramString2.equals(paramString1.substring(j, m).trim())))
      {
        String str = paramString1.substring(m + 1, k).trim();
        int n = str.length();
        if (n != 0)
        {
          // A value of exactly two quote characters is returned as is, because stripping needs n >
          // 2.
          if ((n > 2) && ('"' == str.charAt(0)) && ('"' == str.charAt(n - 1))) {
            str = str.substring(1, n - 1);
          }
          return str;
        }
      }
      j = k + 1;
      k = paramString1.indexOf(';', j);
      if (k == -1) {
        k = i;
      }
    }
    return null;
  }

  public InputStream getInputStream()
  {
    if (getConnection() == null) {
      return null;
    }
    InputStream localObject;
    // getResponseCode runs first, and it closes the body writer, so the request is fully sent
    // before either stream is read.
    if (getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
    {
      try
      {
        localObject = getConnection().getInputStream();
      }
      catch (IOException localIOException1)
      {
        throw new RestException(localIOException1);
      }
    }
    else
    {
      // The error stream can be null, for example when there is no response body, so the regular
      // input stream is tried next.
      localObject = getConnection().getErrorStream();
      if (localObject == null) {
        try
        {
          localObject = getConnection().getInputStream();
        }
        catch (IOException localIOException2)
        {
          throw new RestException(localIOException2);
        }
      }
    }
    if ((this.gzipEnabled) && ("gzip".equals(getContentEncoding()))) {
      try
      {
        localObject = new GZIPInputStream(localObject);
      }
      catch (IOException localIOException3)
      {
        throw new RestException(localIOException3);
      }
    }
    return localObject;
  }

  /**
   * One TLS context is built and cached. A GeneralSecurityException is kept as the cause of an
   * IOException and raised as RestException.
   */
  private static SSLSocketFactory getSslSocketFactory()
  {
    if (sslSocketFactory == null)
    {
      try
      {
        SSLContext localSSLContext = SSLContext.getInstance("TLS");
        // null selects the platform's default trust managers
        localSSLContext.init(null, null, new SecureRandom());
        sslSocketFactory = localSSLContext.getSocketFactory();
      }
      catch (GeneralSecurityException localGeneralSecurityException)
      {
        IOException localIOException = new IOException("Security exception configuring SSL context");
        localIOException.initCause(localGeneralSecurityException);
        throw new RestException(localIOException);
      }
    }
    return sslSocketFactory;
  }

  /**
   * connectIfNeeded only finishes a pending body. Reading the header field is what makes
   * HttpURLConnection send the request.
   */
  private String getHeader(String paramString)
  {
    connectIfNeeded();
    return getConnection().getHeaderField(paramString);
  }

  private static HostnameVerifier getHostnameVerifier()
  {
    if (hostnameVerifier == null) {
      hostnameVerifier = new DelegatingHostnameVerifier();
    }
    return hostnameVerifier;
  }

  /**
   * The body writer must be closed before the response code is requested; otherwise the body would
   * be incomplete when it is sent.
   */
  public int getResponseCode()
  {
    try
    {
      flushAndClose();
      return getConnection().getResponseCode();
    }
    catch (IOException localIOException)
    {
      throw new RestException(localIOException);
    }
  }

  /**
   * The factory may return null, which getConnection treats as "use the fallback". A
   * ProtocolException from setRequestMethod is an IOException, so it surfaces as RestException.
   */
  private HttpURLConnection openConnection()
  {
    try
    {
      HttpURLConnection localHttpURLConnection = connectionFactory.openConnection(this.url);
      if (localHttpURLConnection != null)
      {
        localHttpURLConnection.setRequestMethod(this.method);
        localHttpURLConnection.setReadTimeout(30000);
        localHttpURLConnection.setConnectTimeout(30000);
      }
      return localHttpURLConnection;
    }
    catch (IOException localIOException)
    {
      throw new RestException(localIOException);
    }
  }

  private String getContentEncoding()
  {
    return getHeader("Content-Encoding");
  }

  private HttpConnection openWriter()
    throws IOException
  {
    if (this.bodyWriter == null)
    {
      // setDoOutput must come before getOutputStream. The charset is read from the Content-Type
      // that is already set, so contentType has to be called before body, as postBytes does.
      getConnection().setDoOutput(true);
      getConnection().setUseCaches(false);
      String str = extractParam(getConnection().getRequestProperty("Content-Type"), "charset");
      this.bodyWriter = new BodyWriter(getConnection().getOutputStream(), str, this.bufferSize);
    }
    return this;
  }

  /**
   * A null stream gives null. Data is copied in 4096-byte chunks, and an IOException partway
   * through only prints a stack trace, so the caller receives the bytes read so far.
   */
  private byte[] readFully(InputStream paramInputStream)
  {
    if (paramInputStream == null) {
      return null;
    }
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte1 = new byte[4096];
    try
    {
      while (true)
      {
        int i = paramInputStream.read(arrayOfByte1, 0, arrayOfByte1.length);
        if (i == -1) {
          break;
        }
        localByteArrayOutputStream.write(arrayOfByte1, 0, i);
      }
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * For example, ("application/json", "UTF-8") gives "application/json; charset=UTF-8". A null or
   * empty charset sets the media type alone.
   */
  HttpConnection contentType(String paramString1, String paramString2)
  {
    if (EmptyUtils.isNotEmpty(paramString2)) {
      return setHeader("Content-Type", paramString1 + "; charset=" + paramString2);
    }
    return setHeader("Content-Type", paramString1);
  }

  /**
   * Every setter passes through here, so the first one opens the connection. The fallback is used
   * only when openConnection returns null; if it throws, the exception propagates instead.
   */
  private HttpURLConnection getConnection()
  {
    if (this.connection == null) {
      this.connection = openConnection();
    }
    if (this.connection == null)
    {
      this.usingFallback = true;
      this.connection = FallbackConnectionFactory.create(this.url);
    }
    return this.connection;
  }

  public boolean isFallback()
  {
    return this.usingFallback;
  }

  protected HttpConnection pipe(InputStream paramInputStream, OutputStream paramOutputStream)
  {
    return new PipeCallable(this, paramInputStream, this.closeQuietly, paramInputStream, paramOutputStream).call();
  }

  /**
   * getInputStream reads the response code, which sends the request, before readFully copies the
   * body.
   */
  byte[] readBytes()
  {
    return readFully(getInputStream());
  }

  HttpConnection setConnectTimeout(int paramInt)
  {
    getConnection().setConnectTimeout(paramInt);
    return this;
  }

  private HttpConnection setHeader(String paramString1, String paramString2)
  {
    getConnection().setRequestProperty(paramString1, paramString2);
    return this;
  }

  HttpConnection setReadTimeout(int paramInt)
  {
    getConnection().setReadTimeout(paramInt);
    return this;
  }

  /**
   * Only an HttpsURLConnection is changed; plain and fallback connections are returned untouched.
   */
  public HttpConnection useHostnameVerifier()
  {
    HttpURLConnection localHttpURLConnection = getConnection();
    if ((localHttpURLConnection instanceof HttpsURLConnection)) {
      ((HttpsURLConnection)localHttpURLConnection).setHostnameVerifier(getHostnameVerifier());
    }
    return this;
  }

  public HttpConnection useSslSocketFactory()
  {
    HttpURLConnection localHttpURLConnection = getConnection();
    if ((localHttpURLConnection instanceof HttpsURLConnection)) {
      ((HttpsURLConnection)localHttpURLConnection).setSSLSocketFactory(getSslSocketFactory());
    }
    return this;
  }

  /**
   * Finishes any pending body through flushAndClose and turns an IOException into RestException.
   */
  private HttpConnection connectIfNeeded()
  {
    try
    {
      return flushAndClose();
    }
    catch (IOException localIOException)
    {
      throw new RestException(localIOException);
    }
  }

  /**
   * The writer is set back to null, so a second call does nothing. This matters because
   * getInputStream can reach here twice, once through getResponseCode and again through
   * getContentEncoding.
   */
  private HttpConnection flushAndClose()
    throws IOException
  {
    if (this.bodyWriter != null)
    {
      if (this.multipart) {
        this.bodyWriter.write("\r\n--00content0boundary00--\r\n");
      }
      if (this.closeQuietly)
      {
        try
        {
          this.bodyWriter.close();
        }
        catch (IOException localIOException) {}
      }
      else
      {
        this.bodyWriter.close();
      }
      this.bodyWriter = null;
    }
    return this;
  }

  /**
   * A null array leaves the connection unchanged; otherwise the bytes are streamed through
   * body(InputStream).
   */
  HttpConnection body(byte[] paramArrayOfByte)
  {
    return paramArrayOfByte != null ? body(new ByteArrayInputStream(paramArrayOfByte)) : this;
  }
}
