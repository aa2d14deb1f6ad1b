/*
 * A menu list item for one channel on one bill date, where code holds the date key. When it is
 * opened, getChList loads that channel's bills for the date through
 * ChannelBillList.getChannelBillList(channelId, code), which reads the database rows. It sorts
 * them by start date with the latest first. The two getChList variants return the same list, one
 * directly and one through ListHelp.asyncChList.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.domain.live_menu.ListHelp;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelBillTimeData implements IListViewShowItem {
    private Channel channel;
    private String text;
    private String code;
    private ItemStatus itemStatus = null;

    public ChannelBillTimeData(Channel channel,String text,String code) {
        this.channel = channel;
        this.text = text;
        this.code = code;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getKeyID() {
        // Prefixing an empty string turns a null code into the text "null" instead of null.
        return ""+code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getText() {
        return text;
    }


    @Override
    public ItemStatus getItemStatus() {
        // Created on first use and then kept, so the item's status stays the same across calls.
        if (itemStatus == null) {
            itemStatus = new ItemStatus();
        }
        return itemStatus;
    }

    @Override
    public ListViewStyle getListViewStyle() {
        // Set-top boxes get a different pair of numbers from the phone style; everything else in
        // the style is the same.
        if(AppConstant.isTvStb()==true) {
            return new ListViewStyle(100, "billTimeDataLayout", "billTimeData", 9, 4, 0, 55,null);
        }

        return new ListViewStyle(100, "billTimeDataLayout", "billTimeData", 11, 5, 0, 55, null);
    }

    @Override
    public List<IListViewShowItem> getChList() {
        List<IListViewShowItem> bl = new ArrayList<>();
        GrapeContext context = GrapeContext.curGrapeContext();
        ChannelBillList list = context.getBillList();
        List<ChannelBill> billList =   list.getChannelBillList(channel.getKeyID(),code);
        if(billList!=null && billList.size()>1) {
            // Compares t2 with t1 to sort in descending order, so the latest start date comes
            // first.
            Collections.sort(billList, (t1, t2) -> {
                return t2.getBillStartDate().compareTo(t1.getBillStartDate());
            });
        }
        if(billList != null && billList.size()>0) {
            bl.addAll(billList);
        }
        return bl;
    }

    @Override
    public void getChList(IChList menuItemList) {
        // Builds the same list as the synchronous getChList, but the supplier is run through
        // ListHelp.asyncChList, which passes the result to menuItemList.
        ListHelp.asyncChList(menuItemList,()->{
            List<IListViewShowItem> bl = new ArrayList<>();
            GrapeContext context = GrapeContext.curGrapeContext();
            ChannelBillList list = context.getBillList();
            List<ChannelBill> billList = list.getChannelBillList(channel.getKeyID(), code);
            if (EmptyUtils.list(billList) == false) {
                Collections.sort(billList, (t1, t2) -> {
                    return t2.getBillStartDate().compareTo(t1.getBillStartDate());
                });
                bl.addAll(billList);
            }

            return bl;
        });
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public void itemClick(List<IListViewShowItem> list, int pos, IMenuView iMenuView) {

    }
}
