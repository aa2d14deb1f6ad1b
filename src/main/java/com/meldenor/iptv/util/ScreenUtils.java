/*
 * Reads the real size of the default display through the application context, reports it in pixels
 * and dp, and converts values between px, dp and sp. Every public method fetches fresh metrics
 * through getMetrics and returns 0 when no context is available; string returns "isNull" in that
 * case. Each conversion rounds to the nearest whole number by adding 0.5 before the int cast
 * truncates.
 */
package com.meldenor.iptv.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Builds a multi-line diagnostic text: raw metric fields first, then the dp sizes and sample
     * conversions of 100 and 20. Each of those helpers calls getMetrics again, so one call reads
     * the display several times.
     */
    public static String string() {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return "isNull";
        }
        return "屏幕宽度(px)：" + metrics.widthPixels + "\n" +
                "屏幕高度(px)：" + metrics.heightPixels + "\n" +
                "屏幕密度表示为每英寸点数：" + metrics.densityDpi + "\n" +
                "显示器的逻辑密度：" + metrics.density + "\n" +
                "显示屏上显示的字体缩放系数：" + metrics.scaledDensity + "\n" +
                "屏幕宽度(dp)：" + getScreenWidthDp() + "\n" +
                "屏幕高度(dp)：" + getScreenHeightDp() + "\n" +
                "px2dp(100)：" + px2dp(100) + "\n" +
                "dp2px(100)：" + dp2px(100) + "\n" +
                "px2sp(20)：" + px2sp(20) + "\n" +
                "sp2px(20)：" + sp2px(20) + "\n";
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        return metrics.widthPixels;
    }

    public static int getScreenWidthDp() {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        // Pixels divided by density, rounded; e.g. 1080 px at density 2.75 gives 392.7 + 0.5 =
        // 393.2, cast to 393 dp.
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        return metrics.heightPixels;
    }

    public static int getScreenHeightDp() {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        return (int) (metrics.heightPixels / metrics.density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        // E.g. dp2px(100) at density 1.5 gives 150.0 + 0.5, cast to 150 px.
        return (int) (dpValue * metrics.density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        return (int) (pxValue / metrics.density + 0.5f);
    }

    public static int px2sp(float pxValue) {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        // scaledDensity is density times the user's font scale; e.g. density 2 with font scale
        // 1.15 gives 2.3, so px2sp(46) gives 20.0 + 0.5, cast to 20.
        return (int) (pxValue / metrics.scaledDensity + 0.5f);
    }

    public static int sp2px(float spValue) {
        DisplayMetrics metrics = getMetrics();
        if (metrics == null) {
            return 0;
        }
        return (int) (spValue * metrics.scaledDensity + 0.5);
    }


    /**
     * Returns null only when the application context is null, and throws when no window service is
     * returned. getRealMetrics reports the full panel size, including areas taken by system bars.
     */
    private static DisplayMetrics getMetrics() {
        Context context = AppUtils.getApp().getApplicationContext();
        if (context == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            throw new RuntimeException("WindowManager 获取失败");
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
