/*
 * Gets and sets a window's width, height, top, left and zoom as float values.
 */
package com.meldenor.iptv.event;

public interface IWindowPos {
    void setWidth(float width);

    void setHeight(float height);

    void setTop(float top);

    void setLeft(float left);

    float getWidth();

    float getHeight();

    float getTop();

    float getLeft();

    void setZoom(float zoom);

    float getZoom();
}
