package org.android.isprtv.library;

import android.util.Log;

/**
 * Log facade. On by default, so it works when Builder.build() never ran; when off every call
 * returns before building the message.
 */
public final class ILog {
    private static boolean isDbg = true;
    /** Prefixes each message with the current thread name. */
    private static boolean isThread = false;

    private ILog() {
    }

    public static void etag(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void itag(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    private static void print(int level, String tag, Object... msgs) {
        if (!isDbg) return;
        StringBuilder sb = new StringBuilder();
        if (isThread) sb.append('[').append(Thread.currentThread().getName()).append("] ");
        if (msgs != null) {
            for (Object msg : msgs) sb.append(msg);
        }
        Log.println(level, String.valueOf(tag), sb.toString());
    }

    public static class Builder {
        private boolean dbg = true;
        private boolean t = false;

        public Builder dbg(boolean dbg) {
            this.dbg = dbg;
            return this;
        }

        public Builder t(boolean t) {
            this.t = t;
            return this;
        }

        public void build() {
            ILog.isDbg = dbg;
            ILog.isThread = t;
        }
    }
}
