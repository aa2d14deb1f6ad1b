/*
 * Converts between px, dp, sp, pt, inches and mm, and reports screen size, using the display
 * metrics of the application's resources. Each method fetches the metrics afresh through
 * getMetrics. The rounding methods add 0.5 before casting to int. The methods ending in an
 * underscore pass through TypedValue.applyDimension and truncate, as do the pt, in and mm methods,
 * which return the float.
 */
package org.android.isprtv.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * sp/dp转px
 * px/dp/sp转换
 * pt/in/mm转px
 * dpW/dpH/pxW/pxH
 */
public class ScreenUtils {

  /**
   * Builds a multi-line debug report in which each helper fetches the metrics again; null metrics
   * give the literal isNull.
   */
  public static String string() {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return "isNull";
    }
    return "屏幕宽度(px)：" + info.widthPixels + "\n屏幕高度(px)：" + info.heightPixels
        + "\n屏幕密度表示为每英寸点数：" + info.densityDpi + "\n显示器的逻辑密度：" + info.density
        + "\n显示屏上显示的字体缩放系数：" + info.scaledDensity + "\n屏幕宽度(dp)：" + dpW() + "\n屏幕高度(dp)："
        + dpH() + "\npx2dp(100)：" + px2dp(100) + "\ndp2px(100)：" + dp2px(100) + "\npx2sp(20)："
        + px2sp(20) + "\nsp2px(20)：" + sp2px(20F) + "\n";
  }

  public static int pxW() {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    return info.widthPixels;
  }

  public static int dpW() {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    // Adding 0.5 before the int cast rounds to the nearest value for non-negative inputs: 1000 px
    // at density 1.5 gives 666.67 + 0.5, reported as 667.
    return (int) (info.widthPixels / info.density + 0.5f);
  }

  public static int pxH() {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    return info.heightPixels;
  }

  public static int dpH() {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    return (int) (info.heightPixels / info.density + 0.5f);
  }

  public static int dp2px(float dpValue) {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }

    // Example: 10.5 dp at density 1.5 gives 15.75 + 0.5 = 16.25, cast to 16.
    return (int) (dpValue * info.density + 0.5f);
  }

  public static int px2dp(float pxValue) {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }

    return (int) (pxValue / info.density + 0.5f);
  }

  public static int px2sp(float pxValue) {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    // Uses scaledDensity, so the result follows the user's font scale as well as the density.
    return (int) (pxValue / info.scaledDensity + 0.5f);
  }

  public static int sp2px(float spValue) {
    DisplayMetrics info = getMetrics();
    if (info == null) {
      return 0;
    }
    // px=(spValue * scaledDensity) + 0.5
    return (int) (spValue * info.scaledDensity + 0.5);
  }

  public static int sp2px_(float size) {
    // Unlike sp2px, the int cast truncates: 10.7 px becomes 10 rather than 11.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getMetrics());
  }

  public static int dp2px_(float size) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getMetrics());
  }

  public static float pt2px(float size) {
    // Returns the unrounded float; the int variants below truncate the same value.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, size, getMetrics());
  }

  public static float in2px(float size) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, size, getMetrics());
  }

  public static float mm2px(float size) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, size, getMetrics());
  }

  public static int pt2px_(float size) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, size,
        getMetrics());
  }

  public static int in2px_(float size) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, size,
        getMetrics());
  }

  public static int mm2px_(float size) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, size,
        getMetrics());
  }

  private static DisplayMetrics getMetrics() {
    Context context = AppUtils.getApp().getApplicationContext();
    // Returns null when the application has no context, and the rounding helpers turn that into 0.
    if (context == null) {
      return null;
    }
    DisplayMetrics metrics = null;
    Resources resources = context.getResources();
    // For Resources subclasses with these simple names, the metrics are read reflectively from the
    // private mTmpMetrics field; any failure leaves metrics null and falls through.
    if ("MiuiResources".equals(resources.getClass().getSimpleName()) || "XResources".equals(resources.getClass().getSimpleName())) {
      try {
        Field field = Resources.class.getDeclaredField("mTmpMetrics");
        field.setAccessible(true);
        metrics = (DisplayMetrics) field.get(resources);
      } catch (Exception e) {
        // ignore
      }
    }
    // Reached for all other Resources classes, or when the reflection failed or found null.
    if (metrics == null) {
      metrics = resources.getDisplayMetrics();
    }
    return metrics;
  }
}
