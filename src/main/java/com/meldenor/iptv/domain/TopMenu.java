/*
 * A top-level menu entry. Its children are the channel categories that GrapeContext returns for
 * this entry's code, fetched either directly or through ListHelp.asyncChList. The sort is a plain
 * int, so ordering needs no parsing. Status flags are created lazily with the tag "topmenu", and
 * the image flag comes from InitCfg.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.domain.live_menu.ListHelp;
import com.meldenor.iptv.model.InitCfg;
import com.meldenor.iptv.play.menu.IMenuView;

import java.util.List;

public class TopMenu implements Comparable<TopMenu>, IListViewShowItem {
    private String keyID;
    private String text;
    private String code;
    private String siteCode;
    private String imgUrl;
    private String selectImgUrl;
    private String focusImgUrl;
    private int sort;
    /**
     * Built lazily on the first getItemStatus call, unless setItemStatus supplies one before that.
     */
    private ItemStatus itemStatus = null;

    public TopMenu() {
    }

    @Override
    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
    }

    public String getFocusImgUrl() {
        return focusImgUrl;
    }

    public void setFocusImgUrl(String focusImgUrl) {
        this.focusImgUrl = focusImgUrl;
    }

    public void setItemStatus(ItemStatus itemStatus) {
        this.itemStatus = itemStatus;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public ItemStatus getItemStatus() {
        if (itemStatus == null) {
            // The image flag is read from InitCfg only when the status is first created; after
            // that the cached object is returned. For example, code "live" gives image names such
            // as "topmenu_focus_live".
            itemStatus = new ItemStatus(InitCfg.get().isTopMenuImg, this.code, "topmenu");
        }

        return itemStatus;
    }

    @Override
    public List<IListViewShowItem> getChList() {
        String cde = getCode();
        GrapeContext con = GrapeContext.curGrapeContext();
        // Delegates to GrapeContext, which maps this code to its category items; the returned list
        // is passed through unchanged.
        List<IListViewShowItem> list = con.getChannelTypeListViewShowItem(cde);
        return list;
    }

    @Override
    public void getChList(IChList chList) {
        // Does the same lookup as the synchronous overload, inside a supplier given to
        // ListHelp.asyncChList. getCode is read when the supplier runs.
        ListHelp.asyncChList(chList, () -> {
            String cde = getCode();
            GrapeContext con = GrapeContext.curGrapeContext();
            List<IListViewShowItem> list = con.getChannelTypeListViewShowItem(cde);
            return list;
        });
    }

    @Override
    public ListViewStyle getListViewStyle() {
        // The same on every device, unlike ChannelType: 7 items per screen, initial focus 3,
        // selection 3, width 100dp and image height 55dp.
        return new ListViewStyle(100, "topMenuLayout", "topMenu", 7, 3, 3, 55, null);
    }

    @Override
    public void itemClick(List<IListViewShowItem> chList, int selId, IMenuView pView) {

    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compareTo(TopMenu o) {
        // Ascending by sort. For example, 2 against 5 gives -3, so 2 comes first.
        return this.sort-o.sort;
    }
}
