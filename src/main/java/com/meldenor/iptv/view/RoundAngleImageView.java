/*
 * An image view whose content is clipped to a rectangle with 10-pixel rounded corners. The size is
 * cached on each layout, and the clip path is rebuilt from it on every draw.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角ImageView，通过clipPath裁剪实现，不使用xfermode
 */

public class RoundAngleImageView extends AppCompatImageView {
    float width, height;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here for onDraw; both values are 0 before the first layout, which makes onDraw
        // skip clipping.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views narrower than 10 pixels or no taller than 10 pixels are drawn unclipped, since two
        // 10-pixel corners would not fit.
        if (width < 10 || height <= 10) {
            super.onDraw(canvas);
            return;
        }
        Path path = new Path();
        path.moveTo(10, 0);
        path.lineTo(width - 10, 0);
        // Each quadTo uses the corner point as its control point, which rounds the corner between
        // the points 10 pixels along each edge.
        path.quadTo(width, 0, width, 10);
        path.lineTo(width, height - 10);
        path.quadTo(width, height, width - 10, height);
        path.lineTo(10, height);
        path.quadTo(0, height, 0, height - 10);
        path.lineTo(0, 10);
        path.quadTo(0, 0, 10, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
