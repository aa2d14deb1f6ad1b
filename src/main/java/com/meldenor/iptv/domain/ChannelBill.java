/*
 * Represents one program in a channel's schedule and acts as a menu list item with no children.
 * The constructor parses the start and end strings into dates, which drive sorting and
 * getBillType's split into now, before and future. Clicking a bill looks up its channel in the
 * context and, depending on that type, restarts live play, starts catch-up playback with the bill
 * UI, or opens the appointment panel.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.net.Entity.ChannelBillData;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelBill implements Comparable<ChannelBill>, IListViewShowItem {

    private String keyID;
    private String code;
    private String name;
    private String startDate;
    private String endDate;
    private int duration;
    private String posters;
    private String desc;
    private String args;
    private String channelID;

    private boolean isAppointment = false;

    public ChannelBill() {

    }

    /**
     * startDate and endDate are parsed once here by CommUtil.toDate. getBillType and compareTo
     * read only the parsed Date fields, which have no setters.
     */
    public ChannelBill(String keyID, String code, String name, String startDate, String endDate, int duration, String posters, String desc, String args, String channelID) {
        this.keyID = keyID;
        this.code = code;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.duration = duration;
        this.posters = posters;
        this.desc = desc;
        this.args = args;
        this.channelID = channelID;

        this.billStartDate = CommUtil.toDate(this.startDate);
        this.billEndDate = CommUtil.toDate(this.endDate);

    }

    /**
     * Each call overwrites the stored flag with the appointment container's isCancel answer, with
     * false passed as the fallback to HairUtils.obj, so a value set through setAppointment lasts
     * only until the next call.
     */
    public boolean isAppointment() {
        isAppointment = (boolean) HairUtils.obj(false, () -> {
            return GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(this);
        });
        return isAppointment;
    }

    public void setAppointment(boolean appointment) {
        isAppointment = appointment;
    }

    private Date billStartDate;

    public Date getBillStartDate() {
        return billStartDate;
    }

    /**
     * Returns a copy, so callers can shift the date without altering this bill's start.
     */
    public Date getNewBillStartDate() {
        return new Date(billStartDate.getTime());
    }

    private Date billEndDate;

    public Date getBillEndDate() {
        return billEndDate;
    }

    public ChannelBill(ChannelBillData channelBillData) {
        this(channelBillData.getKeyID(), channelBillData.getCode(), channelBillData.getName(),
                channelBillData.getStartDate(), channelBillData.getEndDate(),
                channelBillData.getDuration(), channelBillData.getPosters(),
                channelBillData.getDesc(), channelBillData.getArgs(), channelBillData.getChannelID());
    }

    @Override
    public String getKeyID() {
        return keyID;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getText() {
        return getName();
    }

    private ItemStatus itemStatus = null;

    @Override
    public ItemStatus getItemStatus() {
        if (itemStatus == null) {
            itemStatus = new ItemStatus();
        }

        return itemStatus;
    }

    @Override
    public List<IListViewShowItem> getChList() {
        return new ArrayList<>();
    }

    @Override
    public void getChList(IChList chList) {
        chList.getList(new ArrayList<>());
    }

    /**
     * True when the ID of the channel now playing equals this channel's key; HairUtils._equals
     * receives both sides as suppliers.
     */
    private boolean isPayCurId(Channel channel) {
        return HairUtils._equals(() -> {
            return GrapeContext.curGrapeContext().getChannelHis().getCurPlayChannel().getChannelID();
        }, () -> {
            return channel.getKeyID();
        });
    }

    /**
     * Does nothing without a current activity or when the bill's channel cannot be found. A now
     * bill restarts live play unless that channel is already playing. A before bill, when catch-up
     * is allowed, hides the live menu and loads the bill UI before the panel status and playback.
     * A future bill opens the appointment panel with the current appointment state.
     */
    @Override
    public void itemClick(List<IListViewShowItem> dataList, int pos, IMenuView menuView) {

        CommonActivity curAct = GrapeContext.curGrapeContext().getCurActivity();

        if (curAct != null) {

            String type = getBillType();

            AppLog.etag("click", type, ">>>", getText());

            Channel channel = GrapeContext.curGrapeContext().findChannelByID(channelID);

            if (channel != null && type != null) {
                switch (type) {
                    case "now":
                        //播放
                        if (isPayCurId(channel)) return;
                        channel.playChannel();
                        break;
                    case "before":
                        //回看
                        if (channel.isCanBackLive()) {
                            DataProcHelp.get().getBack().setEnterChannelType("2");
                            GrapeContext.curGrapeContext().hiddLiveMenu(curAct);
                            GrapeContext.curGrapeContext().loadChannelBillUI(curAct, CommUtil.changeTime(billStartDate), this, pos, dataList, menuView);
                            PlayPanelHelp.newInstance().statuVisible(channel.getName(), "回看");
                            channel.playChannelBill(this);
                        }
                        break;
                    case "future":
                        //预约取消预约
                        boolean isAppointment2 = GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(this);
                        PlayPanelHelp.newInstance().showChannelBill(channel, this, isAppointment2, menuView);
                        break;
                }
            }
        }
    }

    /**
     * Opens the same appointment panel as a future click, but reads the state through
     * isAppointment, which also refreshes the stored flag.
     */
    public void backItemClick(Channel channel, IMenuView menuView) {
        PlayPanelHelp.newInstance().showChannelBill(channel, this, isAppointment(), menuView);
    }

    /**
     * Set-top boxes get smaller counts; both styles carry the same fixed colour.
     */
    @Override
    public ListViewStyle getListViewStyle() {

        if (AppConstant.isTvStb()) {
            return new ListViewStyle(214, "billLayout", "bill", 5, 2, 0, 86, "#c0c0c0");
        }
        return new ListViewStyle(214, "billLayout", "bill", 7, 3, 0, 86, "#c0c0c0");

    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getPosters() {
        return posters;
    }

    public String getDesc() {
        return desc;
    }

    public String getArgs() {
        return args;
    }

    public String getChannelID() {
        return channelID;
    }

    /**
     * Sorts by start time; ChannelBillContainer.sortList relies on this order.
     */
    @Override
    public int compareTo(ChannelBill another) {
        return this.billStartDate.compareTo(another.billStartDate);
    }

    /**
     * Takes the characters from 8 to 3 before the end of each string, so a start ending in
     * 19:05:00 and an end ending in 20:00:00 give 19:05-20:00. Strings shorter than 8 characters
     * make substring throw.
     */
    public String getShowTimeText() {

        String start = this.startDate.substring(this.startDate.length() - 8, this.startDate.length() - 3);
        String end = this.endDate.substring(this.endDate.length() - 8, this.endDate.length() - 3);
        return start + "-" + end;
    }

    /**
     * Start is inclusive and end exclusive for "now". A current time exactly equal to the end
     * counts as finished, so it is "before".
     */
    public String getBillType() {
        String type;
        // Example: a bill from 20:00 to 21:00 is now at 20:30, before at 21:00 or later, and
        // future at 19:59.
        long curms = System.currentTimeMillis();
        if (curms < billEndDate.getTime() && curms >= billStartDate.getTime()) {
            //正在播的
            type = "now";
        } else if (curms >= billEndDate.getTime()) {
            //回看
            type = "before";
        } else {
            //预约
            type = "future";
        }
        return type;
    }

    /**
     * Every bill reports sort 0, so this value gives no order among bills.
     */
    @Override
    public int getSort() {
        return 0;
    }

}
