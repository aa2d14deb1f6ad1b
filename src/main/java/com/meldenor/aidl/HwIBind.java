/*
 * Listener for HwBind: bind outcome flags and the connected binder.
 */
package com.meldenor.aidl;

import android.os.IBinder;

public interface HwIBind {
    void bindResult(boolean result);
    
    void bindSuccess(IBinder service);
}
