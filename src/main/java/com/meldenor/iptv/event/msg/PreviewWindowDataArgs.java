package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.event.LiveWindowDataArgs;

/**
 * 预览小窗口参数（previewWindow 的 data），位置同直播小窗口
 */
public class PreviewWindowDataArgs extends LiveWindowDataArgs {

    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
