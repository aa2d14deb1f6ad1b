/*
 * Static helpers for strings and containers. They check for a web URL prefix, test for and remove
 * spaces, join values with a separator or into a bracketed list, and compare the sizes of
 * collections, maps and arrays against a limit. The methods keep no state, and each checking or
 * joining method accepts null without throwing.
 */
package org.android.isprtv.library.utils;

import java.util.Collection;
import java.util.Map;

public final class Utils {

    /**
     * @param path
     * @return 判断是否是网路资源，如果path为空，也返回false
     */
    public static boolean isHttpRes(String path) {
        return !(path == null || path.trim().length() == 0)
                && (path.toLowerCase().startsWith("http:")
                || path.toLowerCase().startsWith("https:"));
    }

    /**
     * 拼结格式如：【aa,bb,cc】
     *
     * @return
     */
    public static String spliceToArray(Object... ret) {
        if (ret == null)
            return "";
        // Every element is followed by a comma, and the last comma is deleted afterwards. An empty
        // array skips the deletion and yields "[]", and a null element prints as "null".
        StringBuilder echo = new StringBuilder("[");
        for (Object str : ret) {
            echo.append(str).append(",");
        }
        if (ret.length > 0)
            echo.deleteCharAt(echo.length() - 1);
        echo.append("]");
        return echo.toString();
    }

    public static void main(String[] args) {
        // Prints "[bbb,null,false,12]".
        System.out.println(spliceToArray("bbb", null, false, 12));
        System.out.println("length : " + 36);
    }

    /**
     * @param text
     * @return 检测是否有空格, 若 text==null，将返回true
     */
    public static boolean isSpace(String text) {
        // null, empty and all-blank text count as having a space. Otherwise any single whitespace
        // character, tab or newline included, gives true.
        if (text == null || text.trim().length() < 1) {
            return true;
        }
        int len = text.length();
        for (int j = 0; j < len; j++) {
            if (Character.isWhitespace(text.charAt(j))) {
                return true;
            }
        }
        return false;
    }

    /**拼接  \t*/
    public static String spliceT(Object... params) {
        return splice("\t", params);
    }

    /**拼接  空格*/
    public static String spliceS(Object... params) {
        return splice(" ", params);
    }

    /**拼接  \n*/
    public static String spliceN(Object... params) {
        return splice("\n", params);
    }

    public static String splice(String charStr, Object... params) {
        if (params == null)
            return "";
        StringBuffer sb = new StringBuffer();
        int len = params.length;
        // The first element goes in without a separator and each later one is preceded by it, so
        // splice(",", 1, 2) gives "1,2" and an empty array gives "".
        if (len > 0)
            sb.append(params[0]);
        for (int i = 1; i < len; i++) {
            sb.append(charStr).append(params[i]);
        }
        return sb.toString();
    }

    /*###############################################################################
     *####################### size <= stint或者等于0或者为null 时，返回true #########################
     ###############################################################################*/
    public static boolean isOverStint(Collection params, int stint) {
        // Empty input is reported even for a negative stint, where the size test alone would fail.
        // For example, size 3 with stint 5 gives true and with stint 2 gives false.
        return params == null || params.size() == 0
                || params.size() <= stint;
    }

    public static boolean isOverStint(Map params, int stint) {
        return params == null || params.size() == 0 || params.size() <= stint;
    }

    public static boolean isOverStint(Object[] params, int stint) {
        return params == null || params.length == 0 || params.length <= stint;
    }

    public static String clearSpace(String str) {
        if (str == null || str.trim().length() < 1)
            return str;
        // The regex matches only the space character, so tabs and newlines stay. Blank input was
        // already returned as is above.
        return str.replaceAll(" ", "");
    }

    public static String clearSpaceTrim(String str) {
        // Blank input such as "   " comes back unchanged rather than trimmed to "".
        if (str == null || str.trim().length() < 1)
            return str;
        return str.trim();
    }
}
