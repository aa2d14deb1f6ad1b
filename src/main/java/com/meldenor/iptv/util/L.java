/*
 * Writes an info log line prefixed with the caller's class, method, file and line, which it finds
 * by scanning the current thread's stack trace for the first frame outside L.
 */
package com.meldenor.iptv.util;

import android.util.Log;

public class L {
    /**
     * "a.b.Outer$Inner" gives "Outer$Inner"; with no dot, lastIndexOf is -1 and the whole name is
     * returned.
     */
    private static String getSimpleClassName(String name) {
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    public static void i(String TAG, String msg) {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        int index = getStackOffset(sts);
        int last = 1;
        if (index + last > sts.length)
            last = sts.length - index - 1;

        // Since last is 1, at most one frame is logged: sts[index + 1], the caller, printed as
        // "Class.method  (File.java:42) | msg".
        for (int i = last; i > 0; i--) {
            if (i + index < sts.length) {
                StackTraceElement st = sts[i + index];
                final String className = getSimpleClassName(st.getClassName());
                final String methodName = st.getMethodName();

                Log.i(TAG, className + "." + methodName + "  (" + st.getFileName() + ":" + st.getLineNumber() + ") | " + msg);
            }
        }
    }

    private static int getStackOffset(StackTraceElement[] trace) {
        for (int i = 2; i < trace.length; i++) {
            // The scan starts at index 2 and returns one less than the first frame not in L, so
            // index + 1 points at that frame. It returns -1 if every frame is in L.
            if (!DUtils._equals(trace[i].getClassName(), L.class.getName()))
                return i - 1;
        }
        return -1;
    }
}
