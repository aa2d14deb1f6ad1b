package com.meldenor.iptv.util;

import java.util.List;
import java.util.Map;

/**
 * Emptiness tests that treat null, size zero and, for plain objects, blank or literal "null" text
 * as empty.
 */
public class EmptyUtils {

  public static boolean obj(Object obj) {
    if (obj == null)
      return true;

    String data = String.valueOf(obj).trim();
    return obj == null || "null".equalsIgnoreCase(data) || data.length() < 1;
  }

  public static boolean listItem(List<?> lists, int index) {
    // True when index is past the end, e.g. size 3 and index 3 gives true; a negative index gives
    // false.
    return lists == null || lists.size() <= index;
  }

  public static boolean list(List<?> lists) {
    return lists == null || lists.size() < 1;
  }

  public static boolean map(Map<?, ?> map) {
    return map == null || map.size() < 1;
  }

  public static boolean map(Map<?, ?> map, String key) {
    // Also empty when the key is null, blank or "null".
    return map == null || map.size() < 1 || obj(key);
  }
}
