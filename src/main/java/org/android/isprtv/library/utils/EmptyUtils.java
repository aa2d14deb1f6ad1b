package org.android.isprtv.library.utils;

import java.util.List;
import java.util.Map;

/**
 * Each check is true when the value is null or empty.
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isStr(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isList(List list) {
        return list == null || list.isEmpty();
    }
}
