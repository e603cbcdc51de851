package cn.veltelio.common.log;

import android.util.Log;

/**
 * SDK log output. The tag is the simple name of the class that called the logger, found on the
 * stack through StackDepth.
 */
public final class Logger
{
  public static void log(String paramString)
  {
    Log.d(tag(), String.valueOf(paramString));
  }

  public static void debug(String paramString)
  {
    Log.d(tag(), String.valueOf(paramString));
  }

  public static void verbose(String paramString)
  {
    Log.v(tag(), String.valueOf(paramString));
  }

  public static void trace(String paramString)
  {
    Log.v(tag(), String.valueOf(paramString));
  }

  public static void info(String paramString)
  {
    Log.i(tag(), String.valueOf(paramString));
  }

  public static void warn(String paramString)
  {
    Log.w(tag(), String.valueOf(paramString));
  }

  public static void error(String paramString)
  {
    Log.e(tag(), String.valueOf(paramString));
  }

  public static void e(String paramString)
  {
    Log.e(tag(), String.valueOf(paramString));
  }

  /**
   * Frame 0 is getStackTrace, 1 this method, 2 the public log method; StackDepth gives the last
   * Logger frame, so the caller is the one after it.
   */
  private static String tag()
  {
    StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
    int i = StackDepth.findCallerDepth(arrayOfStackTraceElement);
    if (i < 0) {
      return "VelteLio";
    }
    String str = arrayOfStackTraceElement[(i + 1)].getClassName();
    return str.substring(str.lastIndexOf('.') + 1);
  }
}
