/*
 * Receives the three live-order events that ObsvFactory relays to its single registered listener.
 */
package com.meldenor.iptv.helpers.observer;

public interface ObsvLiveOrder {
    /**
     * 提示收费页面
     */
    void o_liveOrder();

    /**
     * 没有体验
     */
    void o_noLiveTry(boolean needHide);

    /**
     * 体验定时
     */
    void o_liveTry(int times);
}
