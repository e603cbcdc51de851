package cn.veltelio.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connection for a request url.
 */
public abstract interface ConnectionFactory
{
  public abstract HttpURLConnection openConnection(URL paramURL)
    throws IOException;
}
