package cn.veltelio.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Used when the connection factory gives null: a direct connection that bypasses any proxy.
 */
final class FallbackConnectionFactory
{
  static HttpURLConnection create(URL paramURL)
  {
    try
    {
      return (HttpURLConnection)paramURL.openConnection(Proxy.NO_PROXY);
    }
    catch (IOException localIOException)
    {
      // Wrapped as unchecked, so callers of create need not declare IOException.
      throw new RestException(localIOException);
    }
  }
}
