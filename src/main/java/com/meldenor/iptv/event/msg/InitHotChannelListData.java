/*
 * JSON target whose data field receives a list of HotChannelData; it stays null until it is set or
 * deserialized.
 */
package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.event.imp.HotChannelData;

import java.util.List;

/**
 * @Description:json反序列化
 */

public class InitHotChannelListData {
    private List<HotChannelData> data;

    public List<HotChannelData> getData() {
        return data;
    }

    public void setData(List<HotChannelData> data) {
        this.data = data;
    }
}
