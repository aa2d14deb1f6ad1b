package com.meldenor.iptv.html5.mgr;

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
}
