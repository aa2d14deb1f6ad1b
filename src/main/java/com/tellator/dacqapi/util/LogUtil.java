package com.tellator.dacqapi.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "DACQ";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
