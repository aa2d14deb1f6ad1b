package com.meldenor.iptv.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds rounded-rectangle GradientDrawables for backgrounds. The Res variants take color resource
 * ids, resolve them with RUtils.getColor, and then pass the colors on. A value of 0 means "not
 * set" everywhere: a zero color, radius or stroke width skips that property. A color value of 0
 * therefore can't be applied this way, and a zero id is passed on as 0 without a lookup.
 */
public class DrawableUtils {

    public static Drawable getRadiusRes(int solidColor, int radius, int strokewidth, int strokeCorlor){
        // Zero ids skip the resource lookup and stay 0.
        int corlor = solidColor == 0 ? 0 : RUtils.getColor(solidColor);
        int strokCorlor = strokeCorlor == 0 ? 0 : RUtils.getColor(strokeCorlor);
        return getRadius(corlor, radius , strokewidth , strokCorlor);
    }

    public static Drawable getRadius(int solidColor, int radius, int strokewidth, int strokeCorlor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        if(solidColor != 0){
            gradientDrawable.setColor(solidColor);
        }

        if(radius != 0){
            gradientDrawable.setCornerRadius(radius);
        }

        if(strokewidth != 0){
            // The stroke color is applied only with a non-zero width; with width set and color 0,
            // the stroke is transparent.
            gradientDrawable.setStroke(strokewidth , strokeCorlor);
        }

        // Shape is always a rectangle; rounding comes only from the corner radius.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    public static void upViewRadiusRes(View view , int solidColor, int radius, int strokewidth, int strokeCorlor){
        // Same id resolution as getRadiusRes, applied to an existing view.
        int corlor = solidColor == 0 ? 0 : RUtils.getColor(solidColor);
        int strokCorlor = strokeCorlor == 0 ? 0 :  RUtils.getColor(strokeCorlor);
        upViewRadius(view, corlor, radius, strokewidth, strokCorlor);
    }

    /**
     * Reuses the view's current background when it is a GradientDrawable; any other background
     * (or none) gets a new one. Zero arguments keep a reused background's existing values.
     */
    public static void upViewRadius(View view ,int solidColor, int radius, int strokewidth, int strokeCorlor){
        GradientDrawable gradientDrawable = view.getBackground() instanceof GradientDrawable ? (GradientDrawable) view.getBackground() : null;
        if(gradientDrawable == null)gradientDrawable = new GradientDrawable();
        if(solidColor != 0){
            gradientDrawable.setColor(solidColor);
        }

        if(radius != 0){
            gradientDrawable.setCornerRadius(radius);
        }

        if(strokewidth != 0){
            gradientDrawable.setStroke(strokewidth , strokeCorlor);
        }

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(gradientDrawable);
    }
}
