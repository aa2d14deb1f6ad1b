package com.meldenor.iptv.domain;

/**
 * 频道节目单的md5（md5Bill.json）
 */
public class ChannelBillMd5 {

    private String channelId;
    private String md5;

    public String getChannelId() {
        return channelId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
