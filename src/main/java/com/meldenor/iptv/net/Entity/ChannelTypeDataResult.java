/*
 * Holds the list of channel types from a reply.
 */
package com.meldenor.iptv.net.Entity;

import com.meldenor.iptv.domain.ChannelType;

import java.util.Collections;
import java.util.List;

public class ChannelTypeDataResult {
    private List<ChannelType> channelTypeList;

    public List<ChannelType> getChannelTypeList() {
        return channelTypeList;
    }

    public void setChannelTypeList(List<ChannelType> channelTypeList) {
        // Sorts the given list in place by ChannelType's natural order before storing it, and a
        // null list throws. Gson fills the field directly, so a parsed list skips this sort.
        Collections.sort(channelTypeList);
        this.channelTypeList = channelTypeList;
    }
}
