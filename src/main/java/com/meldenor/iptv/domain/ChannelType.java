/*
 * Represents one channel category in the menu lists. Its children are the channels found by
 * searching the current GrapeContext's channel list by this category's code. The static curType is
 * shared by every instance. When DUtils.iEquals matches it to "live", the plain category search is
 * used; otherwise the search that also takes history into account is used. Both getSort and
 * compareTo parse the string sort field, so it must hold an integer string before either one runs.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.domain.live_menu.ListHelp;
import com.meldenor.iptv.model.InitCfg;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.DUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelType implements Comparable<ChannelType>, IListViewShowItem {
    /**
     * Shared across all instances. Calling setCurType changes which search every ChannelType's
     * getChList uses, starting from "live".
     */
    private static String curType="live";
    private String code;
    private String siteCode;
    private String keyID;
    private String imgUrl;
    private String selectImgUrl;
    private String focusImgUrl;
    /**
     * Built lazily on the first getItemStatus call, unless setItemStatus supplies one before that.
     */
    private ItemStatus itemStatus = null;


    public String getName() {
        return name;
    }

    private String name;
    private String sort;


    public static String getCurType() {
        return curType;
    }

    public static void setCurType(String tp) {
        curType = tp;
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
    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getSort() {
        // The string is parsed again on each call. A null or non-numeric sort throws
        // NumberFormatException.
        return Integer.parseInt(sort);
    }

    @Override
    public String getText() {
        return getName();
    }

    @Override
    public ItemStatus getItemStatus() {
        if (itemStatus == null) {
            // The image flag is read from InitCfg only once, when the status is first created, and
            // the cached object is reused afterwards. The tag "type" and the code become parts of
            // the image names, e.g. code "news" gives "type_def_news".
            itemStatus = new ItemStatus(InitCfg.get().isChannelTypeImg, this.code, "type");
        }
        return itemStatus;
    }

    @Override
    public List<IListViewShowItem> getChList() {
        ChannelDLinkList dLinkList = GrapeContext.curGrapeContext().getChannelDLinkList();
        List<IListViewShowItem> list = new ArrayList<>();
        // The search result is copied into a new ArrayList, so callers can add to or remove from
        // the returned list.
        list.addAll(DUtils.iEquals(curType, "live")
                ? dLinkList.seachByCategoryCode(this.code) : dLinkList.seachByCategoryCodeAndHis(this.code));
        return list;
    }

    @Override
    public void getChList(IChList chList) {
        // Runs the same lookup as the synchronous overload, but wrapped in a supplier passed to
        // ListHelp.asyncChList together with the callback. curType is read when the supplier runs,
        // not when this method is called.
        ListHelp.asyncChList(chList, () -> {
            ChannelDLinkList dLinkList = GrapeContext.curGrapeContext().getChannelDLinkList();
            List<IListViewShowItem> list = new ArrayList<>();
            list.addAll(DUtils.iEquals(curType, "live")
                    ? dLinkList.seachByCategoryCode(this.code) : dLinkList.seachByCategoryCodeAndHis(this.code));
            return list;
        });
    }

    @Override
    public ListViewStyle getListViewStyle() {
        // Set-top boxes show 9 items per screen with initial focus 4. Other devices show 11 with
        // focus 5. Both use a width of 100dp, selection 2 and an image height of 55dp.
        if (AppConstant.isTvStb()) {
            return new ListViewStyle(100, "channelTypeLayout", "channelType", 9, 4, 2, 55, null);
        }
        return new ListViewStyle(100, "channelTypeLayout", "channelType", 11, 5, 2, 55, null);

    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public void itemClick(List<IListViewShowItem> chList, int selId, IMenuView pView) {

    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    @Override
    public int compareTo(ChannelType o) {
        // Compares numerically. For example, sort "3" against "10" gives 3 - 10 = -7, so "3"
        // orders first, whereas string order would put "10" first.
        return Integer.parseInt(sort) - Integer.parseInt(o.sort);
    }
}
