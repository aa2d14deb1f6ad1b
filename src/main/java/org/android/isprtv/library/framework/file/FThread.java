package org.android.isprtv.library.framework.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for file work, so tasks run in submission order (a write before its pruning).
 */
final class FThread {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private FThread() {
    }

    static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
