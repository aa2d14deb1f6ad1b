/*
 * Reads application resources through the Application object from AppUtils.getApp(): strings,
 * bitmaps, drawable ids by name, colors, drawables and dimensions, plus a dp-to-pixel conversion.
 * Colors and drawables use the theme-aware overloads on API 23 and above.
 */
package com.meldenor.iptv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import org.litepal.R;

/**
 * 描述：资源管理类
 */
public class RUtils {
    public static String appName(){
        return getString(R.string.app_name);
    }

    public static Resources getResources() {
        return AppUtils.getApp().getResources();
    }

    public static String getString(int id, Object args) {
        // args becomes a single String before formatting, so the resource must use one string
        // placeholder such as %1$s. For example, the value 5 fills "%1$s" with "5", and null gives
        // "null".
        return String.format(getResources().getString(id), String.valueOf(args));
    }

    public static String getString(int id){
        return getResources().getString(id);
    }

    public static Bitmap getBmp(String name) {
        try {
            // Returns null when the name resolves to nothing decodable or when any exception
            // occurs along the way.
            int mId = getDrawableId(name);
             return BitmapFactory.decodeResource(AppUtils.getApp().getResources(), mId);
        } catch (Exception e) {
           return null;
        }
    }

    public static Bitmap getBmp(int id) {
        try {
            return BitmapFactory.decodeResource(AppUtils.getApp().getResources(), id);
        } catch (Exception e) {
          return null;
        }
    }

    //获取图片资源id
    public static int getDrawableId(String name) {
        try {
            String packageName = AppUtils.getApp().getPackageName();
            // getIdentifier returns 0 for an unknown name instead of throwing, so the reflection
            // fallback runs only when this lookup itself throws.
            return getResources().getIdentifier(name, "drawable", packageName);
        } catch (Exception e) {
            return getDrawableClazzId(name);
        }
    }

    //获取图片资源id
    public static int getDrawableClazzId(String name) {
        try{
            // Reads the static int field of that name from an R mipmap class. getInt ignores its
            // argument for a static field, and a missing field gives 0.
            Field filed = com.brivetor.oange.R.mipmap.class.getField(name);
            return filed.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
           return 0;
        }
    }

    //获取颜色值
    public static int getColor(@ColorRes int id) {
        int color;
        // API 23 and above resolve theme attributes against the application theme; older versions
        // use the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(id, AppUtils.getApp().getTheme());
        } else {
            color = getResources().getColor(id);
        }
        return color;
    }

    //获取图片
    public static Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            drawable = getResources().getDrawable(id, AppUtils.getApp().getTheme());
        } else {
            drawable = getResources().getDrawable(id);
        }
        return drawable;
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize(View v, @DimenRes int id) {
        return v.getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize(Fragment fg, @DimenRes int id) {
        // Uses the fragment's own resources, which requires the fragment to be attached to a
        // context.
        return fg.getResources().getDimensionPixelSize(id);
    }

    //根据手机屏幕分辨率，将dp值转换为px参数单位
    public static int dp2Px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, so the result is 5.
        return (int) (px + 0.5f);
    }
}
