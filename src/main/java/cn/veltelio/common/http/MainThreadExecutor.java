/*
 * Posts runnables to a Handler bound to the main Looper, so request callbacks run on the main
 * thread; deliverError and deliverResponse wrap the outcome in ErrorDelivery or SuccessDelivery
 * before posting.
 */
package cn.veltelio.common.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor
  implements Executor
{
  static Handler mainHandler = new Handler(Looper.getMainLooper());

  public void deliverError(Request paramRequest, Exception paramException)
  {
    execute(new ErrorDelivery(this, paramRequest, paramException));
  }

  public void deliverResponse(Request paramRequest, byte[] paramArrayOfByte)
  {
    execute(new SuccessDelivery(this, paramRequest, paramArrayOfByte));
  }

  public void execute(Runnable paramRunnable)
  {
    mainHandler.post(paramRunnable);
  }
}
