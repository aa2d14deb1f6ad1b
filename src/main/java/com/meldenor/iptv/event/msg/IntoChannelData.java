package com.meldenor.iptv.event.msg;

/**
 * 进入频道消息（整条消息解析）
 */
public class IntoChannelData {

    private IntoChannelArgs data;

    public IntoChannelArgs getData() {
        return data;
    }
}
