/*
 * Receives either a result through onSuccess or an exception through onFailure.
 */
package cn.veltelio.common.http;

public abstract interface ResponseCallback<T>
{
  public abstract void onFailure(Exception paramException);

  public abstract void onSuccess(T paramT);
}
