/*
 * Callback that takes a value of type T together with the LiveView.
 */
package com.meldenor.iptv.domain.live_menu;

import com.meldenor.iptv.ui.livemenu.live.LiveView;

public interface ILiveMenu<T> {
    void back(T obj, LiveView view);
}
