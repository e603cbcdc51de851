package cn.veltelio.common.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered request body stream; text is encoded with the Content-Type charset, UTF-8 by default.
 */
class BodyWriter
  extends BufferedOutputStream
{
  private final String charset;

  BodyWriter(OutputStream paramOutputStream, String paramString, int paramInt)
  {
    super(paramOutputStream, paramInt);
    this.charset = Md5Util.charsetOrUtf8(paramString);
  }

  public BodyWriter write(String paramString)
    throws IOException
  {
    // An unsupported charset name throws UnsupportedEncodingException. Returning this lets writes
    // be chained.
    write(paramString.getBytes(this.charset));
    return this;
  }
}
