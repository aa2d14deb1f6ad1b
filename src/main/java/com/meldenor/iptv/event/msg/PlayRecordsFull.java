/*
 * Wraps a list of AssetPlayDataMsg records; the list starts empty, but setList may replace it,
 * even with null.
 */
package com.meldenor.iptv.event.msg;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordsFull {
    private List<AssetPlayDataMsg> list = new ArrayList<>();

    public List<AssetPlayDataMsg> getList() {
        return list;
    }

    public void setList(List<AssetPlayDataMsg> list) {
        this.list = list;
    }
}
