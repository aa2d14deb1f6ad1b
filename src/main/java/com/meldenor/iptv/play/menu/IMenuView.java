/*
 * Lets BillDlg ask its menu to refresh after a reservation changes.
 */
package com.meldenor.iptv.play.menu;

@SuppressWarnings("all")
public interface IMenuView {
    void notifyDataSetChanged();
}
