/*
 * Runs a stream copy as a CleanupCallable whose result is the owning HttpConnection. doCall pumps
 * bytes until end of stream, and afterCall closes the one Closeable it was given.
 */
package cn.veltelio.common.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into another in chunks of the connection's buffer size, then closes the given
 * stream, ignoring a close error when asked to.
 */
class PipeCallable
  extends CleanupCallable<HttpConnection>
{
  private final HttpConnection owner;
  private final Closeable toClose;
  private final boolean ignoreCloseErrors;
  private final InputStream in;
  private final OutputStream out;

  PipeCallable(HttpConnection paramHttpConnection, Closeable paramCloseable, boolean paramBoolean, InputStream paramInputStream, OutputStream paramOutputStream)
  {
    this.owner = paramHttpConnection;
    this.toClose = paramCloseable;
    this.ignoreCloseErrors = paramBoolean;
    this.in = paramInputStream;
    this.out = paramOutputStream;
  }

  protected HttpConnection doCall()
    throws IOException
  {
    byte[] arrayOfByte = new byte[this.owner.bufferSize];
    int i;
    // Only -1 ends the loop. Neither stream is flushed or closed here; afterCall closes only
    // toClose.
    while ((i = this.in.read(arrayOfByte)) != -1) {
      this.out.write(arrayOfByte, 0, i);
    }
    return this.owner;
  }

  protected void afterCall()
    throws IOException
  {
    // When ignoreCloseErrors is false, an IOException from close propagates out of afterCall.
    if (this.ignoreCloseErrors)
    {
      try
      {
        this.toClose.close();
      }
      catch (IOException localIOException) {}
    }
    else
    {
      this.toClose.close();
    }
  }
}
