package com.meldenor.iptv.html5.mgr;

import android.net.Uri;
import android.text.TextUtils;

import com.meldenor.iptv.constant.NetConstant;

/**
 * 页面地址管理
 */
public class UrlMgr {

    /**
     * A url with a scheme ("http://...", "file://...") is loaded as given; a relative one is put
     * on the current EPG host, e.g. "/pay.html" gives "http://host:port/pay.html".
     */
    public static String webUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return NetConstant.epgUrl(url);
    }

    /**
     * True only for a url on the EPG server's own host and port: the one origin that is given the
     * user's token and may ask for an app to be installed.
     */
    public static boolean isEpgPage(String url) {
        return url != null && TextUtils.equals(Uri.parse(url).getAuthority(), Uri.parse(NetConstant.epgUrl("")).getAuthority());
    }
}
