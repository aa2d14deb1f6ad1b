package com.meldenor.iptv.event.msg;

/**
 * 进入全屏消息（整条消息解析）
 */
public class IntoFullScreenProcData {

    private ModeData data;

    public ModeData getData() {
        return data;
    }

    public static class ModeData {
        // 直播菜单模式："3"、"4"、"5" ...
        private String modeType;

        public String getModeType() {
            return modeType;
        }
    }
}
