/*
 * Runnable that carries a request and its failure; run hands the exception to the request's
 * onError, and MainThreadExecutor posts it to the main thread.
 */
package cn.veltelio.common.http;

class ErrorDelivery
  implements Runnable
{
  final MainThreadExecutor executor;
  final Exception mErrorInfo;
  final Request mRequest;

  ErrorDelivery(MainThreadExecutor paramMainThreadExecutor, Request paramRequest, Exception paramException)
  {
    this.executor = paramMainThreadExecutor;
    this.mRequest = paramRequest;
    this.mErrorInfo = paramException;
  }

  public void run()
  {
    this.mRequest.onError(this.mErrorInfo);
  }
}
