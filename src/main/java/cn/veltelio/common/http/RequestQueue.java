/*
 * Feeds a fixed pool of HttpWorkerThread workers from one shared PriorityBlockingQueue of
 * requests. getInstance lazily creates a single process-wide queue and starts it; start stops any
 * current workers, then creates threadPoolSize new ones, all taking from the same pendingRequests.
 * add rejects null, and before enqueuing it numbers each accepted request from a shared counter,
 * so sequence numbers only grow.
 */
package cn.veltelio.common.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue
{
  /**
   * For example, a device reporting 4 available processors gets 5 workers.
   */
  public static final int DEFAULT_THREAD_COUNT = 1 + Runtime.getRuntime().availableProcessors();
  private HttpWorkerThread[] dispatchers = null;
  /**
   * Orders requests with Request.compareTo: priority first, then sequence.
   */
  private BlockingQueue<Request> pendingRequests = new PriorityBlockingQueue();
  /**
   * incrementAndGet makes the first sequence 1, and it stays unique across worker and caller
   * threads.
   */
  private AtomicInteger sequenceGenerator = new AtomicInteger(0);
  private int threadPoolSize = DEFAULT_THREAD_COUNT;
  private static RequestQueue instance;

  /**
   * Only the pool size is set here; no workers exist until start runs.
   */
  protected RequestQueue(int paramInt)
  {
    this.threadPoolSize = paramInt;
  }

  /**
   * The shared queue; the first call starts its workers.
   */
  public static synchronized RequestQueue getInstance(Context paramContext)
  {
    if (instance == null)
    {
      instance = new RequestQueue(DEFAULT_THREAD_COUNT);
      instance.start();
    }
    return instance;
  }

  private int nextSequence()
  {
    return this.sequenceGenerator.incrementAndGet();
  }

  private void startDispatchers()
  {
    this.dispatchers = new HttpWorkerThread[this.threadPoolSize];
    for (int i = 0; i < this.threadPoolSize; i++)
    {
      this.dispatchers[i] = new HttpWorkerThread(this.pendingRequests);
      this.dispatchers[i].start();
    }
  }

  /**
   * Skipped when dispatchers is null or empty, so the first start goes straight to creating
   * workers. Otherwise each existing worker is asked to quit.
   */
  private void stopDispatchers()
  {
    if ((this.dispatchers != null) && (this.dispatchers.length > 0))
    {
      HttpWorkerThread[] arrayOfHttpWorkerThread = this.dispatchers;
      int i = arrayOfHttpWorkerThread.length;
      for (int j = 0; j < i; j++) {
        arrayOfHttpWorkerThread[j].quit();
      }
    }
  }

  /**
   * Requests equal by Request.equals are dropped. A new request gets its sequence before it is
   * enqueued, so the queue orders it by that sequence.
   */
  public void add(Request paramRequest)
  {
    if (paramRequest == null) {
      return;
    }
    if (!this.pendingRequests.contains(paramRequest))
    {
      paramRequest.setSequence(nextSequence());
      this.pendingRequests.add(paramRequest);
    }
    else
    {
      Log.d("RequestQueue", "### 请求队列中已经含有");
    }
  }

  /**
   * Calling this again replaces the whole pool. The old workers are told to quit, and the new ones
   * share the same queue, so pending requests are kept.
   */
  public void start()
  {
    stopDispatchers();
    startDispatchers();
  }
}
