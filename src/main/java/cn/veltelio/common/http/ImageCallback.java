package cn.veltelio.common.http;

/**
 * Receives a loaded image on the main thread, or the exception that ended the load.
 */
public abstract interface ImageCallback
{
  /**
   * isFromDisk is true when the image came from the cache rather than the network.
   */
  public abstract void onResponse(ImageResponse paramImageResponse, boolean isFromDisk);

  public abstract void onError(Exception paramException);
}
