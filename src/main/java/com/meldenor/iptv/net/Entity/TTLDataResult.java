/*
 * Holds version strings for configuration, EPG, ad images, channels, channel types and play bills.
 * It also holds the EPG background image and top menu value, as parsed into the data of a
 * TTLResult.
 */
package com.meldenor.iptv.net.Entity;

public class TTLDataResult {
    private String configVer;//配置信息版本号
    /**
     * Kept as strings exactly as received; no method here compares or parses the versions.
     */
    private String epgVer;
    private String epgBackImg;
    private String adImageVer;//广告图的版本号
    private String channelVer;//频道版本
    private String channelTypeVer;//频道类型版本
    private String playBillVer;//节目单版本
    private String channelTopMenu;//顶部菜单

    public String getEpgBackImg() {
        return epgBackImg;
    }

    public void setEpgBackImg(String epgBackImg) {
        this.epgBackImg = epgBackImg;
    }

    public String getChannelTopMenu() {
        return channelTopMenu;
    }

    public void setChannelTopMenu(String channelTopMenu) {
        this.channelTopMenu = channelTopMenu;
    }

    public String getEpgVer() {
        return epgVer;
    }

    public void setEpgVer(String epgVer) {
        this.epgVer = epgVer;
    }

    public String getAdImageVer() {
        return adImageVer;
    }

    public void setAdImageVer(String adImageVer) {
        this.adImageVer = adImageVer;
    }

    public String getChannelVer() {
        return channelVer;
    }

    public void setChannelVer(String channelVer) {
        this.channelVer = channelVer;
    }

    public String getChannelTypeVer() {
        return channelTypeVer;
    }

    public void setChannelTypeVer(String channelTypeVer) {
        this.channelTypeVer = channelTypeVer;
    }

    public String getPlayBillVer() {
        return playBillVer;
    }

    public void setPlayBillVer(String playBillVer) {
        this.playBillVer = playBillVer;
    }

    public String getConfigVer() {
        return configVer;
    }

    public void setConfigVer(String configVer) {
        this.configVer = configVer;
    }

    /**
     * Reads the same field as getAdImageVer under a second name.
     */
    public String getAdImageVar() {
        return adImageVer;
    }

    /**
     * Also writes adImageVer, so setAdImageVar and setAdImageVer overwrite each other and the last
     * call wins.
     */
    public void setAdImageVar(String adImageVar) {
        this.adImageVer = adImageVar;
    }
}
