/*
 * Answers a web-page query with the version code of a fixed installed package, wrapped in a small
 * JSON object of type "3A".
 */
package com.meldenor.iptv.event.imp;

import android.content.pm.PackageInfo;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class LauncherVersionCode implements IWebViewMessageProc {
    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        // e.g. {"type":"3A","version": 0} when the package is missing.
        return String.format("{\"type\":\"3A\",\"version\": %d}", _launcherCode());
    }
    @Override
    public void init(JSRequest request) {

    }
    /**
     * Asks the package manager for the package; when it is not installed getPackageInfo throws
     * NameNotFoundException, which is swallowed, so the result stays 0, as it does for any other
     * failure.
     */
    private int _launcherCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = AppUtils.getApp().getPackageManager().getPackageInfo("com.huawei.tvbox", 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }
}
