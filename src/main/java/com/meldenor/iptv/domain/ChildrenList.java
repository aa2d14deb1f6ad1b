/*
 * Pairs a ListViewStyle with the child items it lays out, so a list view receives both in one
 * object. It keeps the references it is given.
 */
package com.meldenor.iptv.domain;

import java.util.List;

public class ChildrenList {
    private ListViewStyle style;
    private List<IListViewShowItem> chList;

    public ChildrenList(ListViewStyle style, List<IListViewShowItem> ch) {
        this.style = style;
        this.chList = ch;
    }

    public ListViewStyle getStyle() {
        return style;
    }

    public void setStyle(ListViewStyle style) {
        this.style = style;
    }

    public List<IListViewShowItem> getChList() {
        return chList;
    }

    public void setChList(List<IListViewShowItem> chList) {
        this.chList = chList;
    }
}
