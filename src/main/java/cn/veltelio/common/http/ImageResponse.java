package cn.veltelio.common.http;

import android.graphics.Bitmap;

/**
 * The bitmap is null when the bytes could not be decoded as an image.
 */
public class ImageResponse
{
  private final Bitmap bitmap;

  ImageResponse(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
  }

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }
}
