/*
 * Event message whose data is a fresh empty Object and whose sendTime is the construction time;
 * the no-argument constructor names it epgverReSet, and the other constructor takes any name.
 */
package com.meldenor.iptv.event.msg;

/**
 * @Description 续播的即时刷新参数
 */

public class EpgVerReSetMsg {
    private String eventName;
    private Object data;
    private long sendTime;

    public EpgVerReSetMsg() {
        eventName = "epgverReSet";
        data = new Object();
        sendTime = System.currentTimeMillis();
    }

    public EpgVerReSetMsg(String eventName) {
        this.eventName = eventName;
        data = new Object();
        sendTime = System.currentTimeMillis();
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
