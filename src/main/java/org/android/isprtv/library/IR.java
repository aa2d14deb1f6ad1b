/*
 * Static shortcuts that read strings, colours, drawables and dimensions from the resources of the
 * application returned by AppUtils.getApp(), so AppUtils must be set up before any of them is
 * called.
 */
package org.android.isprtv.library;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.android.isprtv.library.utils.AppUtils;

/**
 * @Description 资源
 */

public class IR {
    private static Resources getResources() {
        return AppUtils.getApp().getResources();
    }
    public static String string(int id, Object obj) {
        // obj is passed to the formatter as is, so a null argument prints as "null".
        return String.format(getResources().getString(id), obj);
    }

    public static String string(int id) {
        return getResources().getString(id);
    }

    public static int color(int id) {
        // From API 23 the lookup passes the application theme, so theme attributes resolve; older
        // levels use the overload without a theme.
        return Build.VERSION.SDK_INT >= 23 ?
                getResources().getColor(id, AppUtils.getApp().getTheme())
                : getResources().getColor(id);
    }

    public static Drawable drawable(int img) {
        return Build.VERSION.SDK_INT >= 23 ?
                getResources().getDrawable(img, AppUtils.getApp().getTheme())
                : getResources().getDrawable(img);
    }

    /**
     * dp returns the raw float dimension in pixels, while the dpPx overloads use
     * getDimensionPixelSize, which rounds to an integer and makes any nonzero size at least one
     * pixel.
     */
    public static float dp(int w) {
        return getResources().getDimension(w);
    }

    public static int dpPx(int w) {
        return getResources().getDimensionPixelSize(w);
    }

    public static int dpPx(View view, int w) {
        return view.getResources().getDimensionPixelSize(w);
    }


    public static int dpPx(Fragment view, int w) {
        return view.getResources().getDimensionPixelSize(w);
    }
}
