package com.meldenor.iptv.video;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video window in pixels: size and its top-left corner. A negative width or height fills the
 * parent, so (-1, -1, 0, 0) is full screen.
 */
public class VideoSize {
    private final int width;
    private final int height;
    private final int left;
    private final int top;

    public VideoSize(int width, int height, int left, int top) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    /**
     * Layout params for the video container (flVideo), whose parent must be a FrameLayout: the
     * position is given as left and top margins.
     */
    public FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }
}
