/*
 * Runnable that carries a request and its response bytes; run hands them to the request's
 * onResponse, and MainThreadExecutor posts it to the main thread.
 */
package cn.veltelio.common.http;

class SuccessDelivery
  implements Runnable
{
  final byte[] content;
  final MainThreadExecutor executor;
  final Request mRequest;

  SuccessDelivery(MainThreadExecutor paramMainThreadExecutor, Request paramRequest, byte[] paramArrayOfByte)
  {
    this.executor = paramMainThreadExecutor;
    this.mRequest = paramRequest;
    this.content = paramArrayOfByte;
  }

  public void run()
  {
    this.mRequest.onResponse(this.content);
  }
}
