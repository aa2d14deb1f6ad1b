/*
 * Converts lengths in dp, sp, pt, inches and millimetres into pixels for a given Context. Each
 * conversion first gets DisplayMetrics from getMetrics, then passes the unit and value to
 * TypedValue.applyDimension. Each unit has two forms: the plain one returns the exact float, and
 * the one ending in an underscore casts it to int.
 */
package org.android.isprtv.library.framework;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * px：像素 dpi: 像素密度
 */

public class ScreenFit {

    /**
     * Returns the metrics that every conversion here uses. When the simple class name of the
     * Resources object matches one of the two names below, it first reads the private Resources
     * field mTmpMetrics by reflection. If that fails or yields null, it falls back to
     * getDisplayMetrics.
     */
    public static DisplayMetrics getMetrics(Resources res) {
        boolean miui = "MiuiResources".equals(res.getClass().getSimpleName()) ||
                "XResources".equals(res.getClass().getSimpleName());

        DisplayMetrics metric = null;
        if (miui) {
            // Any exception from the lookup, such as the field not existing, is swallowed and
            // leaves metric null, so the fallback below applies.
            try {
                Field field = Resources.class.getDeclaredField("mTmpMetrics");
                field.setAccessible(true);
                metric = (DisplayMetrics) field.get(res);
            } catch (Exception ignore) {
            }
        }

        if (metric == null) {
            metric = res.getDisplayMetrics();
        }

        return metric;
    }

    public static float dp2px(Context cxt, float dp) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        // The value is scaled by density: at density 2.0, 10 dp gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ds);
    }

    public static int dp2px_(Context cxt, float dp) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        // The cast truncates toward zero: at density 1.5, 10.5 dp gives 15.75 and then 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ds);
    }

    public static float sp2px(Context cxt, float sp) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        // The value is scaled by scaledDensity, which also includes the user's font scale, so
        // equal sp and dp values can give different pixel sizes.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ds);
    }

    public static int sp2px_(Context cxt, float sp) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ds);
    }

    public static float pt2px(Context cxt, float pt) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        // A point is 1/72 inch, so the value is multiplied by xdpi / 72: at xdpi 144, 36 pt gives
        // 72.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, ds);
    }

    public static int pt2px_(Context cxt, float pt) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, ds);
    }

    public static float in2px(Context cxt, float in) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, in, ds);
    }

    public static int in2px_(Context cxt, float in) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, in, ds);
    }

    public static float mm2px(Context cxt, float mm) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        // Each millimetre counts as xdpi / 25.4 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, ds);
    }

    public static int mm2px_(Context cxt, float mm) {
        Resources res = cxt.getResources();
        DisplayMetrics ds = getMetrics(res);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, ds);
    }

}
