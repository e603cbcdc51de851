package cn.veltelio.common.http;

import java.io.IOException;

/**
 * Unchecked wrapper for an I/O failure of a request; the worker catches it to retry.
 */
public class RestException
  extends RuntimeException
{
  public RestException(IOException paramIOException)
  {
    // The message is the cause's toString.
    super(paramIOException);
  }

  /**
   * The tag names the failure kind, e.g. "retry" for a write timeout.
   */
  public RestException(IOException paramIOException, String paramString)
  {
    // The tag becomes the message, with the IOException kept as the cause.
    super(paramString, paramIOException);
  }
}
