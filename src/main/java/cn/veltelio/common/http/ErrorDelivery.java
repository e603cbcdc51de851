package cn.veltelio.common.http;

/**
 * Runs on the main thread via MainThreadExecutor and passes the exception to the request's
 * callback.
 */
class ErrorDelivery
  implements Runnable
{
  final MainThreadExecutor executor;
  final Exception mErrorInfo;
  final Request2 mRequest;

  ErrorDelivery(MainThreadExecutor paramMainThreadExecutor, Request2 paramRequest2, Exception paramException)
  {
    this.executor = paramMainThreadExecutor;
    this.mRequest = paramRequest2;
    this.mErrorInfo = paramException;
  }

  public void run()
  {
    this.mRequest.onError(this.mErrorInfo);
  }
}
