package org.android.isprtv.library.framework.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of Ui and MainLooper. Posted runnables stay referenced by the message queue until they run
 * or are removed, so work posted as a lambda is never dropped.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
