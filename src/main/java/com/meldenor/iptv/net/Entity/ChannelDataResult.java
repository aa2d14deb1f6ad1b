package com.meldenor.iptv.net.Entity;

import java.util.List;

/**
 * 频道列表应答的 data
 */
public class ChannelDataResult {

    private String channelListVer;
    private List<ChannelData> channelList;

    public String getChannelListVer() {
        return channelListVer;
    }

    public List<ChannelData> getChannelList() {
        return channelList;
    }
}
