package com.meldenor.iptv.event.msg;

/**
 * 进入频道参数
 */
public class IntoChannelArgs {

    private String channelID;
    // 数据采集来源：appointment、collection、splash、recommend
    private String dataProcType;
    // 频道分类编码，空时不显示直播菜单
    private String channelType;
    // 退出全屏时是否停止播放
    private boolean close;

    public String getChannelID() {
        return channelID;
    }

    public String getDataProcType() {
        return dataProcType;
    }

    public String getChannelType() {
        return channelType;
    }

    public boolean isClose() {
        return close;
    }
}
