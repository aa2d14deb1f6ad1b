package com.meldenor.orther.other;

import android.content.Context;

import com.meldenor.iptv.util.ScreenUtils;

/**
 * Screen helpers of the local-play screens.
 */
public class Method {

    /**
     * Height of the display in px (ScreenUtils reads it for the application, so context is not needed).
     */
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight();
    }
}
