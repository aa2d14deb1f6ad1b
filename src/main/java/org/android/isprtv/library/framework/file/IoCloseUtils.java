package org.android.isprtv.library.framework.file;

import java.io.Closeable;
import java.io.IOException;

public final class IoCloseUtils {

    private IoCloseUtils() {
    }

    /**
     * Closes each one in order; nulls are skipped and a failing close does not stop the others.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
