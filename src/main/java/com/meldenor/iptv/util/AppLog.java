/*
 * Writes app log output through android.util.Log under tags built from fmtTag plus a short
 * category, and splits long messages into several lines. Most public methods join their varargs
 * with string() and pass the text to print(), which writes nothing while isDbg is false. error()
 * goes to ePrint(), which logs the exception first and checks the debug switch only afterwards.
 * isDbg starts true and changes only when init() copies the configured flag, so all output before
 * init() is on. time() and interval() share lastTime to report the gap between calls.
 */
package com.meldenor.iptv.util;

import android.text.TextUtils;
import android.util.Log;

import com.meldenor.iptv.model.InitCfg;

public class AppLog {
  public static String fmtTag = "dx_%s";

  private static boolean isDbg = true;

  public static void init() {
    // Reads InitCfg on every call, so calling it again applies the current setting.
    AppLog.isDbg = InitCfg.get().isLog;
  }

  public static void out(Object... msgs) {
    print(Log.INFO, "app", string(msgs));
  }

  public static void eout(Object... msgs) {
    print(Log.ERROR, "app", string(msgs));
  }

  public static void inet(Object... msgs) {
    print(Log.INFO, "okhttp", string(msgs));
  }

  public static void net(Object... msgs) {
    print(Log.ERROR, "okhttp", string(msgs));
  }

  public static void tag(String tag, Object... msgs) {
    print(Log.INFO, tag, string(msgs));
  }

  private static long lastTime = 0;

  public static void time(String tag) {
    lastTime = System.currentTimeMillis();
    // Prints only the position within the current minute, e.g. a clock value of 185000 ms prints
    // 5000.
    etag("time", tag, " : ", lastTime % (1000 * 60));
  }

  public static void interval(String tag) {
    long interval = System.currentTimeMillis();
    int time = (int) (interval - lastTime);
    // lastTime moves forward on each call, so consecutive interval() calls measure successive gaps
    // rather than the time since time().
    lastTime = interval;
    tag("time", tag, " : ", time);
  }

  public static void etag(String tag, Object... msgs) {
    print(Log.ERROR, tag, string(msgs));
  }

  public static void error(String tag, String msg, Exception e) {
    ePrint(Log.ERROR, tag, msg, e);
  }

  private static String string(Object... msgs) {
    // Null or empty varargs give a placeholder text rather than an empty string, so print() still
    // writes a line.
    if (msgs == null || msgs.length < 1)
      return "not find log";
    StringBuilder builder = new StringBuilder();

    for (Object msg : msgs)
      builder.append(msg);

    return builder.toString();
  }

  private static void ePrint(int logType, final String tag, String msg, Exception e) {

    String fmtTag = String.format(AppLog.fmtTag, tag);
    // Runs before the isDbg check, so exceptions are logged even with debugging off.
    Log.e(fmtTag, e.getMessage(), e);

    if (!isDbg)
      return;

    if (TextUtils.isEmpty(msg))
      return;

    // split long messages into chunks that fit a single log line
    int maxLogLength = 2001 - fmtTag.length();
    if (msg.length() > maxLogLength) {
      while (msg.length() > maxLogLength) {
        Log.println(logType, fmtTag, msg.substring(0, maxLogLength));
        msg = msg.substring(maxLogLength);
      }
    }

    Log.println(logType, fmtTag, msg);
  }

  private static void print(int logType, final String tag, String msg) {
    if (!isDbg)
      return;
    if (TextUtils.isEmpty(msg))
      return;
    String fmtTag = String.format(AppLog.fmtTag, tag);
    int maxLogLength = 2001 - fmtTag.length();
    if (msg.length() > maxLogLength) {
      while (msg.length() > maxLogLength) {
        Log.println(logType, fmtTag, msg.substring(0, maxLogLength));
        msg = msg.substring(maxLogLength);
      }
    }
    Log.println(logType, fmtTag, msg);
  }
}
