package com.meldenor.iptv.event.msg;

import java.util.List;

/**
 * 点播窗口/全屏点播消息（整条消息解析）
 */
public class VodWindowDataArgs {

    private Asset data;
    private List<EsObj> subAssetList;
    // 当前剧集下标
    private int curIndex;

    public Asset getData() {
        return data;
    }

    public List<EsObj> getSubAssetList() {
        return subAssetList;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
