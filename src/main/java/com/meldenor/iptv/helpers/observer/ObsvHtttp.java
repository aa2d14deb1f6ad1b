/*
 * Listener that ObsvFactory calls, with no arguments, whenever _httpRefrush is invoked.
 */
package com.meldenor.iptv.helpers.observer;

public interface ObsvHtttp {
    void o_httpRefrush();
}
