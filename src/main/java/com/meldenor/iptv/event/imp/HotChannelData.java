package com.meldenor.iptv.event.imp;

/**
 * 热门频道（setHotChannelList 的 data 元素）
 */
public class HotChannelData {

    private String channelID;

    public String getChannelID() {
        return channelID;
    }
}
