/*
 * Holds the data part of a bill-list reply on top of the common NetBaseResult fields: a hasData
 * flag, an md5 string, the bill entries and a list of md5 records.
 */
package com.meldenor.iptv.net.Entity;

import com.meldenor.iptv.domain.ChannelBillMd5;

import java.util.List;

public class BillList extends NetBaseResult {
    private String hasData;
    private String md5;
    private List<ChannelBillData> billList;
    /**
     * Public and also exposed through getMd5List and setMd5List, so callers may use either.
     */
    public List<ChannelBillMd5> md5List;

    public String getHasData() {
        return hasData;
    }

    public void setHasData(String hasData) {
        this.hasData = hasData;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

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
