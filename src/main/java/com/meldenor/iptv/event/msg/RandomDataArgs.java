package com.meldenor.iptv.event.msg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldenor.iptv.event.LiveWindowDataArgs;

/**
 * 随机点播小窗口参数，整条消息解析。位置同直播小窗口；各字段取顶层，顶层没有时取 data 对象里的同名字段。
 */
public class RandomDataArgs extends LiveWindowDataArgs {

    private String playUrl;
    // 栏目
    private String columID;
    private String columName;
    private String assetID;
    private String filmName;
    // 所选集数 / 总集数
    private String episodes;
    private String vodEpisodes;
    private String enterType;
    private String filmType;
    private String productID;
    private String spName;

    private String text(String own, String key) {
        if (own != null) return own;
        if (data != null && data.isJsonObject()) {
            JsonElement e = ((JsonObject) data).get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    public String getPlayUrl() {
        return text(playUrl, "playUrl");
    }

    public String getColumID() {
        return text(columID, "columID");
    }

    public String getColumName() {
        return text(columName, "columName");
    }

    public String getAssetID() {
        return text(assetID, "assetID");
    }

    public String getFilmName() {
        return text(filmName, "filmName");
    }

    public String getEpisodes() {
        return text(episodes, "episodes");
    }

    public String getVodEpisodes() {
        return text(vodEpisodes, "vodEpisodes");
    }

    public String getEnterType() {
        return text(enterType, "enterType");
    }

    public String getFilmType() {
        return text(filmType, "filmType");
    }

    public String getProductID() {
        return text(productID, "productID");
    }

    public String getSpName() {
        return text(spName, "spName");
    }
}
