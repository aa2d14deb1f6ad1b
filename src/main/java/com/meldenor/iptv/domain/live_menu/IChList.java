/*
 * Receives loaded display items; ListHelp passes null when loading throws an exception.
 */
package com.meldenor.iptv.domain.live_menu;

import com.meldenor.iptv.domain.IListViewShowItem;

import java.util.List;

/**
 * 频道子菜单
 */
public interface IChList {
    void getList(List<IListViewShowItem> list);
}
