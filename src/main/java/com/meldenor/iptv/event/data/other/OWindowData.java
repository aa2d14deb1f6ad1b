package com.meldenor.iptv.event.data.other;

/**
 * 第三方播放消息（整条消息解析）
 */
public class OWindowData {

    private OAsset data;
    // 是否已订购
    private boolean order;

    public OAsset getData() {
        return data;
    }

    public boolean isOrder() {
        return order;
    }
}
