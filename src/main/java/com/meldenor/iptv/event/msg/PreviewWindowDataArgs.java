package com.meldenor.iptv.event.msg;

import com.meldenor.iptv.event.IWindowPos;

/**
 * 预览小窗口参数（previewWindow 的 data）
 */
public class PreviewWindowDataArgs implements IWindowPos {

    private float width;
    private float height;
    private float top;
    private float left;
    private float zoom;
    private String playUrl;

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
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getTop() {
        return top;
    }

    @Override
    public float getLeft() {
        return left;
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
