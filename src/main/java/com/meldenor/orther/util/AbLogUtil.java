package com.meldenor.orther.util;

import com.meldenor.iptv.util.AppLog;

public class AbLogUtil {

    public static void e(String tag, String msg) {
        AppLog.etag(tag, msg);
    }
}
