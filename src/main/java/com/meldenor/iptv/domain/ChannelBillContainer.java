/*
 * Holds the bills for one channel and one date string, plus a flag telling whether they were
 * fetched from the network; sortList puts them in start-time order through ChannelBill.compareTo.
 */
package com.meldenor.iptv.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelBillContainer {

    private List<ChannelBill> bills = new ArrayList<>();

    private String channelID;

    public String getChannelID() {
        return channelID;
    }

    private String dateTimeString;

    public String getDateTimeString() {
        return dateTimeString;
    }

    public ChannelBillContainer(String channelID, String dateTimeString) {
        this.channelID = channelID;
        this.dateTimeString = dateTimeString;

    }

    private boolean isAccessNetwork = false;

    public void setAccessNetwork(boolean accessNetwork) {
        isAccessNetwork = accessNetwork;
    }

    /**
     * Returns the internal list itself, so what callers add here is what sortList later orders.
     */
    public List<ChannelBill> getBills() {
        return bills;
    }

    public boolean isAccessNetwork() {
        return isAccessNetwork;
    }

    public void sortList() {
        Collections.sort(bills);
    }
}
