/*
 * Carries each column's key moves, column index and row to LiveFactory.
 */
package com.meldenor.iptv.ui.livemenu.live;

public interface OnMoveListener {

    /**
     * 列表item 移动回调
     */
    void onMove(LiveView view, int position, int index, int itemIndex);

}
