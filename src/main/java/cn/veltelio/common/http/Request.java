package cn.veltelio.common.http;

/**
 * Names the method and priority types of Request2.
 */
public final class Request
{
  /**
   * HttpWorkerThread dispatches only these two.
   */
  public enum HttpMethod
  {
    GET, POST
  }

  /**
   * Lower ordinals are served first.
   */
  public enum Priority
  {
    NORMAL
  }
}
