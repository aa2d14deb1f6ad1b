/*
 * Contract for entries in the menu list views: key, text, sort and status for drawing, and
 * children returned directly or through an IChList callback.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.play.menu.IMenuView;

import java.util.List;

public interface IListViewShowItem {

    String getKeyID();

    String getText();

    int getSort();

    ItemStatus getItemStatus();

    List<IListViewShowItem> getChList();

    void getChList(IChList chList);

    ListViewStyle getListViewStyle();

    void itemClick(List<IListViewShowItem> chList, int selId, IMenuView pView);

    String getCode();
}
