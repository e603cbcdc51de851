package cn.veltelio.common.http;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * A call plus a cleanup step that always runs; checked I/O errors surface as the unchecked
 * RestException.
 */
public abstract class CleanupCallable<V>
  implements Callable<V>
{
  /**
   * Runs after doCall, whether doCall returned or threw.
   */
  protected abstract void afterCall()
    throws IOException;

  /**
   * Runs doCall and always afterCall; an I/O failure in afterCall is only raised
   * when doCall did not already fail with a RestException or an I/O error.
   */
  public V call()
  {
    boolean thrown = false;
    try
    {
      return doCall();
    }
    catch (RestException localRestException)
    {
      // Marks that a failure is already propagating, so a cleanup error cannot replace it.
      thrown = true;
      throw localRestException;
    }
    catch (IOException localIOException1)
    {
      thrown = true;
      throw new RestException(localIOException1);
    }
    finally
    {
      try
      {
        afterCall();
      }
      catch (IOException localIOException2)
      {
        // A cleanup error is raised only after a successful doCall. Its result is then dropped and
        // the whole call fails.
        if (!thrown) {
          throw new RestException(localIOException2);
        }
      }
    }
  }

  protected abstract V doCall()
    throws IOException;
}
