/*
 * Callback that LiveFactory runs after any list item is clicked.
 */
package com.meldenor.iptv.ui.livemenu.live;

/**
 * 列表item的点击回调
 */
public interface OnClickListener {
    void onClick();
}
