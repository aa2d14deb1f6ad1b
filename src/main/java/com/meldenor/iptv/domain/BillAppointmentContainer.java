/*
 * Keeps the viewer's list of booked programmes, capped at ten, and writes the whole container to
 * bllAppointments.json after each change. Most operations first call _billList(), which reloads
 * the list from that file whenever the in-memory list is null or empty, then locate entries with
 * getIndex by channel and bill key IDs. unSerializeToFile builds a container holding only entries
 * that resolve to live future bills, and initData prunes past or cancelled entries. Cancelling
 * only flips an entry's flag; remove is the call that takes it out.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.HairUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 节目时间预约节目单集合
 */
public class BillAppointmentContainer {
    /**
     * Filled lazily by _billList; getBillAppointmentList returns this reference itself, not a
     * copy.
     */
    private List<BillAppointment> billAppointmentList = new ArrayList<>();

    public List<BillAppointment> getBillAppointmentList() {
        return billAppointmentList;
    }

    /**
     * 列表为NULL或为空
     */
    public boolean isNull(List list) {
        return list == null || list.size() < 1;
    }


    /**
     * Reloading only on a null or empty list means an emptied list is read back from disk on the
     * next call; if the load yields null the field becomes a fresh empty list.
     */
    private List<BillAppointment> _billList() {
        if (isNull(billAppointmentList)) {
            billAppointmentList = HairUtils.list(() -> Comm.fToBean("bllAppointments.json", BillAppointmentContainer.class).getBillAppointmentList());
        }
        if (billAppointmentList == null) {
            billAppointmentList = new ArrayList<>();
        }
        return billAppointmentList;
    }

    /**
     * Builds a new list keeping an entry only if its bill starts after now, it is not cancelled
     * and fewer than ten are already kept; every other entry is flagged cancelled and left out.
     * For example, twelve future, uncancelled entries keep the first ten in order. The pruned list
     * replaces the field and is written to file.
     */
    synchronized public List<BillAppointment> initData() {
        List<BillAppointment> billAppointmentList_ = new ArrayList<>();
        List<BillAppointment> billAppointmentList1 = _billList();
        for (BillAppointment billAppointment : billAppointmentList1) {
            if (billAppointment.getChannelBill().getBillStartDate().getTime() > new Date().getTime()) {
                if (!billAppointment.isCancel() && billAppointmentList_.size() < 10) {
                    billAppointmentList_.add(billAppointment);
                } else {
                    billAppointment.setCancel(true);
                }
            } else {
                billAppointment.setCancel(true);
            }
        }
        this.billAppointmentList = billAppointmentList_;

        serializeToFile();
        return this.billAppointmentList;
    }

    public void add(Channel channel, ChannelBill channelBill) {
        List<BillAppointment> billAppointmentList = _billList();
        // The lookup runs before the oldest entry is removed, so an existing entry is revived in place.
        int index = getIndex(billAppointmentList, channel, channelBill);
        if (index >= 0) {
            billAppointmentList.get(index).setCancel(false);
            // Reviving also clears the bill's appointment flag; cancel sets that flag back to
            // true.
            channelBill.setAppointment(false);
        } else {
            // At the cap of ten, index 0, the first entry in list order, is dropped, so the list
            // holds ten again after the append.
            if (billAppointmentList.size() >= 10) {
                billAppointmentList.remove(0);
            }
            billAppointmentList.add(new BillAppointment(channel, channelBill));
        }
        this.billAppointmentList = billAppointmentList;

        serializeToFile();
    }

    public void cancel(Channel channel, ChannelBill channelBill) {
        List<BillAppointment> billAppointmentList1 = _billList();

        int index = getIndex(billAppointmentList1, channel, channelBill);
        if (index >= 0) {
            // The entry stays in the list and is only flagged; the file is rewritten even when no
            // match is found.
            billAppointmentList1.get(index).setCancel(true);
            channelBill.setAppointment(true);
        }
        this.billAppointmentList = billAppointmentList1;
        serializeToFile();
    }

    /**
     * Matches by bill key alone, ignoring the channel; a bill with no entry is reported as
     * cancelled.
     */
    public boolean isCancel(ChannelBill channelBill) {
        List<BillAppointment> billAppointmentList1 = _billList();

        int index = getIndex(billAppointmentList1, channelBill);
        if (index >= 0) {
            return billAppointmentList1.get(index).isCancel();
        }
        return true;
    }

    public void remove(Channel channel, ChannelBill channelBill) {
        // _billList() has just set the field to the list being searched, so the index is valid for
        // removing from the field; the file is saved only when something was removed.
        int index = getIndex(_billList(), channel, channelBill);
        if (index >= 0) {
            this.billAppointmentList.remove(index);
            channelBill.setAppointment(false);
            serializeToFile();
        }
    }

    public boolean isExists(Channel channel, ChannelBill channelBill) {

        int index = getIndex(_billList(), channel, channelBill);
        return index > -1;
    }

    /**
     * Returns the first position whose channel key and bill key both equal the given ones,
     * comparing through HairUtils._equals on suppliers, or -1 for a null or empty list or no
     * match.
     */
    public int getIndex(List<BillAppointment> billAppointmentList, Channel channel, ChannelBill channelBill) {

        if (isNull(billAppointmentList)) {
            return -1;
        }
        for (int i = 0, j = billAppointmentList.size(); i < j; i++) {
            BillAppointment billAppointment = billAppointmentList.get(i);
            if ((HairUtils._equals(() -> billAppointment.getChannel().getKeyID(), () -> channel.getKeyID()))
                    && (HairUtils._equals(() -> billAppointment.getChannelBill().getKeyID(), () -> channelBill.getKeyID()))) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Same scan as the overload above, but on the bill key only.
     */
    public int getIndex(List<BillAppointment> billAppointmentList, ChannelBill channelBill) {

        if (isNull(billAppointmentList)) {
            return -1;
        }
        for (int i = 0, j = billAppointmentList.size(); i < j; i++) {
            BillAppointment billAppointment = billAppointmentList.get(i);
            if (HairUtils._equals(() -> billAppointment.getChannelBill().getKeyID(), () -> channelBill.getKeyID())) {
                return i;
            }

        }
        return -1;
    }

    public void serializeToFile() {
        Comm.wJson("bllAppointments.json", this);
        AppLog.out("序列化预约列表到文件");
    }

    /**
     * Each loaded entry is kept only when init() succeeds and both objects are set, so bookings
     * whose channel or bill is gone, or whose bill is no longer of type "future", are dropped; the
     * file is not rewritten here.
     */
    public static BillAppointmentContainer unSerializeToFile() {
        BillAppointmentContainer billAppointmentContainer = new BillAppointmentContainer();
        List<BillAppointment> list = HairUtils.list(() -> Comm.fToBean("bllAppointments.json", BillAppointmentContainer.class).getBillAppointmentList());
        if (list != null && list.size() > 0) {
            for (BillAppointment b : list) {
                if (b.init() && !b.isEmpty()) {
                    billAppointmentContainer.billAppointmentList.add(b);
                }
            }
        }
        return billAppointmentContainer;
    }


}
