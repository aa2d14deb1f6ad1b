package com.meldenor.iptv.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 直播小窗口参数，整条消息解析。位置取顶层字段，顶层没有时取 data 对象里的同名字段。
 */
public class LiveWindowDataArgs implements IWindowPos {

    private Float width;
    private Float height;
    private Float top;
    private Float left;
    private Float zoom;
    // 消息的 data，可能是对象也可能是文本
    protected JsonElement data;

    private float pos(Float own, String key) {
        if (own != null) return own;
        if (data != null && data.isJsonObject()) {
            JsonElement e = ((JsonObject) data).get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsFloat();
        }
        return 0;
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
}
