/*
 * Builds rounded-corner and outlined Drawables by passing a fill colour, corner radius, stroke
 * width and stroke colour to DrawableUtils.getRadiusRes, or applies the same kind of shape to a
 * View through DrawableUtils.upViewRadiusRes. The getRadiusRes overloads first turn radius and
 * stroke dimension ids into pixels with RUtils.getDimensionPixelSize. The getRadius overloads pass
 * those two values through untouched. The defRadius, defRadiusStroke and upView helpers read their
 * sizes from the instance's defRadius and defStroke fields, so they act through the shared object
 * returned by getInstance.
 */
package com.meldenor.iptv.helpers.drawable;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meldenor.iptv.util.DrawableUtils;
import com.meldenor.iptv.util.RUtils;
import com.brivetor.oange.R;

public class Radius
{

    /**
     * Lazily created shared instance; its two default fields are read by every default-size
     * helper.
     */
    private static Radius radius;

    /**
     * Checks once without the lock for the common already-built case, then again inside the lock
     * so two threads arriving together do not both construct an instance.
     */
    public static Radius getInstance() {
        if (radius == null) {
            synchronized (Radius.class) {
                if (radius == null) {
                    radius = new Radius();
                }
            }
        }
        return radius;
    }

    /**
     * Public and mutable: reassigning these dimension ids on the shared instance changes the sizes
     * used by all later defRadius, defRadiusStroke, upView and upViewStoke calls.
     */
    public int defRadius  = R.dimen.radius;
    public int defStroke  = R.dimen.stroke;

    /**
     * 默认，只有圆角
     */
    public Drawable getRadiusRes(int colorRes, int radiusRes)
    {
        return DrawableUtils.getRadiusRes(
                colorRes,
                RUtils.getDimensionPixelSize(radiusRes),
                0,
                0
        );
    }

    /**
     * 只有描边
     */
    public Drawable getRadiusRes(int radiusRes, int strokeRes, int colorRes)
    {
        // Passes 0 as the fill colour; the colour parameter here is the last argument and lands in
        // the stroke-colour position.
        return DrawableUtils.getRadiusRes(
                0,
                RUtils.getDimensionPixelSize(radiusRes),
                RUtils.getDimensionPixelSize(strokeRes),
                colorRes
        );
    }

    /**
     * 圆角加描边
     */
    public Drawable getRadiusRes(
            int colorRes,
            int radiusRes,
            int strokeRes,
            int strokeColorRes
    ) {
        return DrawableUtils.getRadiusRes(
                colorRes,
                RUtils.getDimensionPixelSize(radiusRes),
                RUtils.getDimensionPixelSize(strokeRes),
                strokeColorRes
        );
    }

    /**
     * 默认，只有圆角
     */
    public Drawable getRadius(int colorRes, int radiusRes)
    {
        // radiusRes goes to DrawableUtils unconverted, so the caller must already supply the value
        // DrawableUtils expects rather than a dimension id.
        return DrawableUtils.getRadiusRes(
                colorRes,
                radiusRes,
                0,
                0
        );
    }

    /**
     * 默认，只有描边
     */
    public Drawable getRadius(int radiusRes, int strokeRes, int strokeColorRes)
    {
        return DrawableUtils.getRadiusRes(
                0,
                radiusRes,
                strokeRes,
                strokeColorRes
        );
    }

    /**
     * 圆角加描边
     */
    public Drawable getRadius(
            int colorRes,
            int radiusRes,
            int strokeRes,
            int strokeColorRes
    ) {
        return DrawableUtils.getRadiusRes(
                colorRes,
                radiusRes,
                strokeRes,
                strokeColorRes
        );
    }

    /**
     * 默认圆角
     */
    public Drawable defRadius(int colorRes, int strokeColorRes)
    {
        // Uses the same sizes as defRadius(int) but with a caller-chosen stroke colour; with
        // strokeColorRes 0 the two produce identical arguments.
        return DrawableUtils.getRadiusRes(
                colorRes,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                strokeColorRes
        );
    }

    /**
     * 默认圆角
     */
    public Drawable defRadius(int colorRes)
    {
        return DrawableUtils.getRadiusRes(
                colorRes,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                0
        );
    }

    public Drawable defRadiusStroke(int strokeColorRes)
    {
        // 0 in the fill position leaves only the default stroke width and the given stroke colour
        // set.
        return DrawableUtils.getRadiusRes(
                0,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                strokeColorRes
        );
    }


    public void upView(View view,int colorRes, int strokeColorRes)
    {
        // Applies the default-size shape directly to the view instead of returning it.
        DrawableUtils.upViewRadiusRes(
                view,
                colorRes,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                strokeColorRes
        );
    }

    public void upView(View view, int colorRes)
    {
        DrawableUtils.upViewRadiusRes(
                view,
                colorRes,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                0
        );
    }

    /**
     * Outline-only counterpart of upView, passing 0 for the fill colour.
     */
    public void upViewStoke(View view, int strokeColorRes)
    {
        DrawableUtils.upViewRadiusRes(
                view,
                0,
                RUtils.getDimensionPixelSize(defRadius),
                RUtils.getDimensionPixelSize(defStroke),
                strokeColorRes
        );
    }

}
