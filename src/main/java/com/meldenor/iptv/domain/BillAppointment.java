/*
 * Wraps one booked programme-guide entry, a channel plus one of its bills, so it can be shown in
 * the menu list. Only the two key IDs and the cancel flag are marked for Gson (de)serialization,
 * so after loading from JSON the channel and bill objects stay null until init() looks them up
 * again through GrapeContext. getCode and getText read those resolved objects, so they need a
 * successful init() or the two-argument constructor first. A click hands the pair to PlayPanelHelp
 * with the cancel state kept by the shared BillAppointmentContainer.
 */
package com.meldenor.iptv.domain;

import com.google.gson.annotations.Expose;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.domain.live_menu.ListHelp;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import java.util.ArrayList;
import java.util.List;

public class BillAppointment implements IListViewShowItem {
    /**
     * Persisted lookup key; init() resolves the live channel from it after a reload.
     */
    @Expose(serialize = true, deserialize = true)
    private String channelKeyID;
    @Expose(serialize = true, deserialize = true)
    private String channelBillKeyID;
    @Expose(serialize = false, deserialize = false)
    private Channel channel;
    @Expose(serialize = false, deserialize = false)
    private ChannelBill channelBill;
    /**
     * 是否取消预约
     */
    @Expose(serialize = true, deserialize = true)
    private boolean isCancel = false;
    /**
     * Created on the first getItemStatus call and reused by every later call.
     */
    private ItemStatus itemStatus = null;

    public BillAppointment() {

    }

    /**
     * Copies both key IDs at once so the entry can be saved; both arguments must be non-null or
     * the key reads throw.
     */
    public BillAppointment(Channel channel, ChannelBill channelBill) {
        this.channel = channel;
        this.channelBill = channelBill;
        this.channelKeyID = channel.getKeyID();
        this.channelBillKeyID = channelBill.getKeyID();
        AppLog.out(channelBillKeyID);
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public boolean isEmpty() {
        return channel == null || channelBill == null;

    }

    /**
     * Returns true only when the channel is found, its bill is found under both keys, and the
     * bill's type matches "future" through DUtils.iEquals; only then is the bill flagged as
     * booked. Any exception during the lookups is printed and yields false, so callers can drop
     * entries that no longer resolve.
     */
    public boolean init() {
        try {
            this.channel = GrapeContext.curGrapeContext().findChannelByID(channelKeyID);
            if (this.channel == null) return false;
            this.channelBill = GrapeContext.curGrapeContext().getBillList().getChannelBillID(channelKeyID, this.channelBillKeyID);
            if (this.channelBill == null) return false;
            if (this.channelBill != null && DUtils.iEquals(channelBill.getBillType(), "future")) {
                channelBill.setAppointment(true);
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getChannelKeyID() {
        return channelKeyID;
    }

    public void setChannelKeyID(String channelKeyID) {
        this.channelKeyID = channelKeyID;
    }

    public String getChannelBillKeyID() {
        return channelBillKeyID;
    }

    public void setChannelBillKeyID(String channelBillKeyID) {
        this.channelBillKeyID = channelBillKeyID;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public ChannelBill getChannelBill() {
        return channelBill;
    }

    public void setChannelBill(ChannelBill channelBill) {
        this.channelBill = channelBill;
    }

    @Override
    public String getKeyID() {

        // An unresolved entry reports an empty key instead of failing.
        if (channelBill == null) {
            return "";
        }
        return channelBill.getKeyID();
    }

    @Override
    public String getCode() {

        return channel.getCode() + "_" + channelBill.getCode();
    }

    @Override
    public String getText() {

        return channelBill.getText();
    }

    @Override
    public int getSort() {
        return 0;
    }

    @Override
    public ItemStatus getItemStatus() {
        if (itemStatus == null) {
            itemStatus = new ItemStatus();
        }
        return itemStatus;
    }

    @Override
    public ListViewStyle getListViewStyle() {
        // Both branches use the same layout names; only the fourth and fifth values differ, 5 and
        // 2 on a TV box against 7 and 3 elsewhere.
        if (AppConstant.isTvStb()) {
            return new ListViewStyle(214, "billAppointmentLayout", "billAppointment", 5, 2, 0, 86, null);
        } else {
            return new ListViewStyle(214, "billAppointmentLayout", "billAppointment", 7, 3, 0, 86, null);
        }


    }

    @Override
    public List<IListViewShowItem> getChList() {
        return new ArrayList<>();
    }

    @Override
    public void getChList(final IChList iChList) {

        // An appointment has no children, so the async path also delivers an empty list.
        ListHelp.asyncChList(iChList, () -> new ArrayList<>());
    }

    @Override
    public void itemClick(List<IListViewShowItem> list, int position, IMenuView listTreeView) {
        // Entries whose lookups failed do nothing when clicked.
        if (this.channel == null || this.channelBill == null) {
            return;
        }
        // The state comes from the shared container, matched by bill key, with false passed to
        // HairUtils.obj as the fallback value.
        boolean isCancel = HairUtils.obj(false, () -> {
            return GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(channelBill);
        });
        PlayPanelHelp.newInstance().showChannelBill(this.channel, this.channelBill, isCancel, listTreeView);
    }
}
