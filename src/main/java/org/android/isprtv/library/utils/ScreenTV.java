/*
 * Rescales display metrics so that a layout designed for a fixed width fills the screen width.
 * init creates one instance with the application context. The constructor and
 * onConfigurationChanged recompute density values from the current width and write them into the
 * metrics object, and setDensity(Activity) does the same for an Activity's metrics. The computed
 * values are cached in static fields, and only the application-context path updates them.
 */
package org.android.isprtv.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.android.isprtv.library.framework.ScreenFit;

/**
 * 适配工具类
 */
public class ScreenTV {

    /**
     * Created once by init and returned by get; get returns null before init.
     */
    private static ScreenTV screenFit;
    private static float xdpi;
    private static float targetDensity;
    private static float targetScaleDensity;
    private static int targetDensityDpi;
    // 设计的宽度
    private static float designWidth;
    private Context appContext;

    private ScreenTV(Context appContext, float designWidth) {
        this.appContext = appContext;
        this.designWidth = designWidth;
        setDensity(appContext);
    }

    public static void init(Context context, float designWidth) {

        // The !(designWidth > 0) check also rejects NaN, not just zero and negative widths.
        if (context == null || !(designWidth > 0)) {
            throw new IllegalArgumentException();
        }

        if (screenFit == null) {
            synchronized (ScreenFit.class) {
                // Once an instance exists, later init calls return without change, even when they
                // pass another designWidth.
                if (screenFit == null) {
                    screenFit = new ScreenTV(context.getApplicationContext(), designWidth);
                }
            }
        }
    }

    public static ScreenTV get() {
        return screenFit;
    }

    /**
     * 设置Density
     */
    private static void setDensity(Context appContext) {
        try {
            // Example: widthPixels 1920 and designWidth 960 give density 2.0, densityDpi 320 and
            // xdpi 144; scaledDensity keeps its old ratio to density, so a ratio of 1.0 gives 2.0.
            DisplayMetrics appDisplayMetrics = ScreenFit.getMetrics(appContext.getResources());
            //设置默认Density
            targetDensity = appDisplayMetrics.widthPixels / designWidth;
            //设置默认ScaleDensity
            targetScaleDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density);
            //设置默认DensityDpi
            targetDensityDpi = (int) (targetDensity * 160);
            xdpi = (appDisplayMetrics.widthPixels / designWidth) * 72;
            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaleDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;
            appDisplayMetrics.xdpi = xdpi;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onConfigurationChanged() {
        setDensity(appContext);
    }

    /**
     * The resources argument is only null-checked; the recomputation uses the application
     * context's metrics.
     */
    public void setDensity(Resources resources) {
        if (resources != null) {
            setDensity(appContext);
        }
    }

    public void setDensity(Activity activity) {
        if (activity != null) {
            try {
                DisplayMetrics appDisplayMetrics = ScreenFit.getMetrics(activity.getResources());
                //目标Density
                float targetDensity = appDisplayMetrics.widthPixels / designWidth;
                //目标ScaleDensity
                float targetScaleDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density);
                //目标DensityDpi
                int targetDensityDpi = (int) (targetDensity * 160);
                float xdpi = (appDisplayMetrics.widthPixels / designWidth) * 72;
                appDisplayMetrics.density = targetDensity;
                appDisplayMetrics.scaledDensity = targetScaleDensity;
                appDisplayMetrics.densityDpi = targetDensityDpi;
                appDisplayMetrics.xdpi = xdpi;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
