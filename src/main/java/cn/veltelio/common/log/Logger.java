package cn.veltelio.common.log;

import android.util.Log;

import cn.veltelio.common.util.SharedPrefHelper;

/**
 * SDK log output. The tag is the simple name of the class that called the logger, found on the
 * stack through StackDepth.
 */
public final class Logger
{
  public static void log(String paramString)
  {
    // String.valueOf makes a null message log as the text "null".
    if (enabled()) Log.d(tag(), String.valueOf(paramString));
  }

  public static void debug(String paramString)
  {
    if (enabled()) Log.d(tag(), String.valueOf(paramString));
  }

  public static void verbose(String paramString)
  {
    if (enabled()) Log.v(tag(), String.valueOf(paramString));
  }

  public static void trace(String paramString)
  {
    if (enabled()) Log.v(tag(), String.valueOf(paramString));
  }

  public static void info(String paramString)
  {
    if (enabled()) Log.i(tag(), String.valueOf(paramString));
  }

  public static void warn(String paramString)
  {
    if (enabled()) Log.w(tag(), String.valueOf(paramString));
  }

  public static void error(String paramString)
  {
    if (enabled()) Log.e(tag(), String.valueOf(paramString));
  }

  public static void e(String paramString)
  {
    if (enabled()) Log.e(tag(), String.valueOf(paramString));
  }

  /**
   * Output is on while the startup flag is set (MWConfig.setDebugMode / setShowLog).
   */
  private static boolean enabled()
  {
    // Read on every call, so a change to the flag takes effect at the next log line.
    return SharedPrefHelper.getInstance().isStartupFlag();
  }

  /**
   * Frame 0 is getStackTrace, 1 this method, 2 the public log method; StackDepth gives the last
   * Logger frame, so the caller is the one after it.
   */
  private static String tag()
  {
    StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
    int i = StackDepth.findCallerDepth(arrayOfStackTraceElement);
    // No Logger frame found, so a fixed tag is used.
    if (i < 0) {
      return "VelteLio";
    }
    String str = arrayOfStackTraceElement[(i + 1)].getClassName();
    // Keeps the part after the last dot, so "cn.veltelio.a.Foo" gives "Foo" and a nested class
    // keeps "Outer$Inner".
    return str.substring(str.lastIndexOf('.') + 1);
  }
}
