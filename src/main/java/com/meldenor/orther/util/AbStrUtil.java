package com.meldenor.orther.util;

public class AbStrUtil {

    /**
     * True for null or text made of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
