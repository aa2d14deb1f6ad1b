/*
 * Immutable event message: its name is backVodFullScreen, its data is the string N, and sendTime
 * is the construction time in milliseconds, since there are no setters.
 */
package com.meldenor.iptv.event.msg;

/**
 * @Description emall返回到全屏页面，点播播控设置适应窗口时，也要将当前数据还原成0
 */

public class BackVodFullScreenMsg {
    private String eventName = "backVodFullScreen";
    private Object data = "N";
    private long sendTime = System.currentTimeMillis();

    public BackVodFullScreenMsg() {
    }

    public String getEventName() {
        return eventName;
    }

    public Object getData() {
        return data;
    }

    public long getSendTime() {
        return sendTime;
    }
}
