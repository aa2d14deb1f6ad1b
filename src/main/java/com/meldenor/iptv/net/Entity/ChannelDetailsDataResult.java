/*
 * Carries the data part of a channel-details reply: the bill entries and a list of md5 records,
 * with md5List also public.
 */
package com.meldenor.iptv.net.Entity;

import com.meldenor.iptv.domain.ChannelBillMd5;

import java.util.List;

public class ChannelDetailsDataResult {
    private List<ChannelBillData> billList;
    public List<ChannelBillMd5> md5List;

    public List<ChannelBillData> getBillList() {
        return billList;
    }

    public void setBillList(List<ChannelBillData> billList) {
        this.billList = billList;
    }

    public List<ChannelBillMd5> getMd5List() {
        return md5List;
    }

    public void setMd5List(List<ChannelBillMd5> md5List) {
        this.md5List = md5List;
    }
}
