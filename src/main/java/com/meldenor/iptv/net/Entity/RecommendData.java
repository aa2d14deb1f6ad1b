package com.meldenor.iptv.net.Entity;

/**
 * 推荐节目（recommendList[] 的元素）
 */
public class RecommendData {

    private String assetID;
    private String name;
    private String poster;

    public String getAssetID() {
        return assetID;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }
}
