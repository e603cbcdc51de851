/*
 * Scans a stack trace from index 3 for the first frame outside StackDepth and Logger, returning
 * the index just before it, or -1 if none is found.
 */
package cn.veltelio.common.log;

final class StackDepth
{
  public static int findCallerDepth(StackTraceElement[] paramArrayOfStackTraceElement)
  {
    for (int i = 3; i < paramArrayOfStackTraceElement.length; i++)
    {
      String str = paramArrayOfStackTraceElement[i].getClassName();
      if ((!str.equals(StackDepth.class.getName())) && (!str.equals(Logger.class.getName()))) {
        return i - 1;
      }
    }
    return -1;
  }
}
