package com.meldenor.orther.util;

import android.content.Context;

import com.meldenor.iptv.util.ToastUtils;

public class AbToastUtil {

    /**
     * Shown through the app's ToastUtils, which holds its own context.
     */
    public static void showToast(Context context, String text) {
        ToastUtils.show(text);
    }
}
