/*
 * Listener that ObsvFactory notifies of a failed or successful result for an authType.
 */
package com.meldenor.iptv.helpers.observer;

public interface Obsv3A {
    void o_3Afail(int authType, String msg, boolean showBtn);

    void o_3ASuccess(int authType);
}
