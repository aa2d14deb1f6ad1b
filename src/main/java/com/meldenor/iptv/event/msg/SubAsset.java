package com.meldenor.iptv.event.msg;

/**
 * 子资产（剧集），EsObj 的 _source
 */
public class SubAsset {

    private String playUrl;
    private String subAssetID;
    // 集数
    private String num;
    // 计费：NoCharge、Toll ...
    private String isCharge;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public String getNum() {
        return num;
    }

    public String getIsCharge() {
        return isCharge;
    }
}
