/*
 * Listener that ObsvFactory calls, with no arguments, whenever refrushApk is invoked.
 */
package com.meldenor.iptv.helpers.observer;

public interface UpApk {
    void o_refrushApk();
}
