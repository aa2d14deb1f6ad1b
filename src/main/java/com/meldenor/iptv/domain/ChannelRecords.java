package com.meldenor.iptv.domain;

/**
 * 频道播放历史记录
 */
public class ChannelRecords implements Comparable<ChannelRecords> {

    // 频道keyID
    private String channelID;
    private int channelNo;
    private String name;
    private String logo;
    private String playUrl;
    // 播放次数，新记录算一次
    private int count = 1;

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void addCount() {
        count++;
    }

    /**
     * Ascending by play count; callers reverse the sorted list to get the most played first.
     */
    @Override
    public int compareTo(ChannelRecords another) {
        return Integer.compare(this.count, another.count);
    }
}
