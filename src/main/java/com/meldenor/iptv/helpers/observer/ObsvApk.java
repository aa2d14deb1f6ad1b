/*
 * Generic listener that ObsvFactory calls with whatever value reaches its _down method.
 */
package com.meldenor.iptv.helpers.observer;

public interface ObsvApk<T> {
    void o_down(T s);
}
