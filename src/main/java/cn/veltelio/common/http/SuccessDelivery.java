package cn.veltelio.common.http;

/**
 * Runs on the main thread via MainThreadExecutor and passes the response bytes to the request's
 * callback.
 */
class SuccessDelivery
  implements Runnable
{
  final byte[] content;
  final MainThreadExecutor executor;
  final Request2 mRequest;

  SuccessDelivery(MainThreadExecutor paramMainThreadExecutor, Request2 paramRequest2, byte[] paramArrayOfByte)
  {
    this.executor = paramMainThreadExecutor;
    this.mRequest = paramRequest2;
    this.content = paramArrayOfByte;
  }

  public void run()
  {
    this.mRequest.onResponse(this.content);
  }
}
