package com.meldenor.iptv.event.msg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldenor.iptv.event.IWindowPos;

/**
 * 随机点播小窗口参数，整条消息解析。各字段取顶层，顶层没有时取 data 对象里的同名字段。
 */
public class RandomDataArgs implements IWindowPos {

    private Float width;
    private Float height;
    private Float top;
    private Float left;
    private Float zoom;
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
    // 消息的 data，可能是对象也可能是文本
    private JsonElement data;

    private JsonElement inData(String key) {
        if (data != null && data.isJsonObject()) {
            JsonElement e = ((JsonObject) data).get(key);
            if (e != null && e.isJsonPrimitive()) return e;
        }
        return null;
    }

    private float pos(Float own, String key) {
        if (own != null) return own;
        JsonElement e = inData(key);
        return e != null ? e.getAsFloat() : 0;
    }

    private String text(String own, String key) {
        if (own != null) return own;
        JsonElement e = inData(key);
        return e != null ? e.getAsString() : null;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void setTop(float top) {
        this.top = top;
    }

    @Override
    public void setLeft(float left) {
        this.left = left;
    }

    @Override
    public float getWidth() {
        return pos(width, "width");
    }

    @Override
    public float getHeight() {
        return pos(height, "height");
    }

    @Override
    public float getTop() {
        return pos(top, "top");
    }

    @Override
    public float getLeft() {
        return pos(left, "left");
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public float getZoom() {
        return pos(zoom, "zoom");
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
