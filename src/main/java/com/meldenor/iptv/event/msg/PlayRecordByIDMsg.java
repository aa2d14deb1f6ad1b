package com.meldenor.iptv.event.msg;

/**
 * 按资产ID取播放记录（整条消息解析，data 为资产ID）
 */
public class PlayRecordByIDMsg {

    private String data;

    public String getData() {
        return data;
    }
}
