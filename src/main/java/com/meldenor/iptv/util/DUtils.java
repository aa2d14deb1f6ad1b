package com.meldenor.iptv.util;

/**
 * Lenient conversions from any object to numbers and booleans, plus string equality that ignores
 * surrounding spaces. Each converter parses String.valueOf of the input. Null, blank or literal
 * "null" text returns the default, and any parse failure is caught and also gives the default.
 */
public class DUtils {

  public static int toInt(Object msg) {
    int value = 0;
    try {
      // Parsed as a double and then cast, so "3.9" gives 3 and "-3.9" gives -3; values outside int
      // range are clamped to Integer.MAX_VALUE or MIN_VALUE by the cast.
      return !EmptyUtils.obj(msg) ? (int) Double.parseDouble(String.valueOf(msg)) : 0;
    } catch (Exception e) {
    }

    return value;
  }

  public static int toInt(Object msg, int defaultVlue) {
    int value = defaultVlue;
    try {
      return !EmptyUtils.obj(msg) ? (int) Double.parseDouble(String.valueOf(msg)) : defaultVlue;
    } catch (Exception e) {
    }

    return value;
  }

  public static double toDouble(Object msg) {
    double value = 0;
    try {
      return !EmptyUtils.obj(msg) ? Double.parseDouble(String.valueOf(msg)) : 0;
    } catch (Exception e) {
    }

    return value;
  }

  public static double toDouble(Object msg, double defaultVlue) {
    double value = defaultVlue;
    try {
      return !EmptyUtils.obj(msg) ? Double.parseDouble(String.valueOf(msg)) : defaultVlue;
    } catch (Exception e) {
    }

    return value;
  }

  public static boolean toBoolean(Object msg) {
    boolean value = false;
    try {
      // Boolean.parseBoolean does not throw; anything other than "true" in any letter case gives
      // false, e.g. "1" is false.
      return !EmptyUtils.obj(msg) ? Boolean.parseBoolean(String.valueOf(msg)) : false;
    } catch (Exception e) {
    }

    return value;
  }

  public static boolean toBoolean(Object msg, boolean defaultVlue) {
    boolean value = defaultVlue;
    try {
      // Non-empty text other than "true" gives false, not the default.
      return !EmptyUtils.obj(msg) ? Boolean.parseBoolean(String.valueOf(msg)) : defaultVlue;
    } catch (Exception e) {
    }

    return value;
  }
  public static long toLng(Object msg) {
    long value = 0;
    try {
        // Same truncation as toInt, but with long range.
        return !EmptyUtils.obj(msg) ? (long) Double.parseDouble(String.valueOf(msg)): 0;
    } catch (Exception e) {
    }

    return value;
  }

  public static long toLng(Object msg, long defaultVlue) {
    long value = defaultVlue;
    try {
      return !EmptyUtils.obj(msg) ? (long) Double.parseDouble(String.valueOf(msg)) : defaultVlue;
    } catch (Exception e) {
    }

    return value;
  }

  public static boolean _equals(String a, String b) {
    // Two nulls are not equal; leading and trailing whitespace is ignored on both sides.
    if (a != null && b != null)
      return a.trim().equals(b.trim());

    return false;
  }

  public static boolean iEquals(String a, String b) {
    // Like _equals, but letter case is also ignored.
    if (a != null && b != null)
      return a.trim().equalsIgnoreCase(b.trim());

    return false;
  }
}
