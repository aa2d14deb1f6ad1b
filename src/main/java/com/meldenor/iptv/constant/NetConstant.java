/*
 * Builds the full request URLs for the app's server endpoints by pairing an EUrl base with a path
 * and letting NetModel's shared instance turn it into a string. Each URL is a mutable static field
 * that is computed when the class first loads and computed again in the same way whenever init()
 * runs. Code reading the fields therefore sees URLs built from NetModel's state at the last of
 * those moments. epgUrl and imgUrl build one-off URLs the same way without storing them. The TAG_
 * strings below are plain labels, most spelled like the URL field they match.
 */
package com.meldenor.iptv.constant;

import com.meldenor.iptv.net.model.EUrl;
import com.meldenor.iptv.net.model.NetModel;

/**
 * The field initializers run on first use of the class, so the first URLs reflect whatever
 * NetModel.get() returns at that moment; init() is the way to rebuild them later.
 */
public final class NetConstant {

    public static String detailWebView = url(EUrl.epgUrl, "/index.html#/details/");
    public static String appConfigEPGWebView = url(EUrl.epgUrl, "");
    public static String appConfigEPGDetailWebView = url(EUrl.epgUrl, "/index.html#/details/");
    public static String bill = url(EUrl.epgUrl, "/hnitv-api/hd/index.jsp?");
    public static String billParam = url(EUrl.epgUrl, "/BSLaunchSub/htmls/index/index.html");
    public static String LIVE_RECOMMEND_DATA = url(EUrl.sVod, "/vod/recommendChannel");
    public static String UPDATE_APK = url(EUrl.sUpgrade, "/upgrade/seach");
    public static String APK_LOAD = url(EUrl.sUpgrade, "/upgrade/package");
    public static String LOGIN = url(EUrl.sAAA, "/aaa/login");
    public static String CHANNEL_TYPE_LIST = url(EUrl.sLive, "/live/channelTypeList");
    public static String TLL_SERBICE_LIFE = url(EUrl.sTTL, "/ttl/life");
    public static String VOD_ADIMAGE = url(EUrl.sVod, "/vod/adImage");
    public static String LIVE_CHANNEL_LIST = url(EUrl.sLive, "/live/channelList");
    public static String CHANNEL_DETAILS_BY_DATE = url(EUrl.sLive, "/live/channelDetailsByDate");
    public static String CHANNEL_DETAILS = url(EUrl.sLive, "/live/channelDetails");
    public static String GET_CHANNEL_BILL_BY_MD5 = url(EUrl.sLive, "/live/getChannelBillByMD5");
    public static String GET_CHANNEL_BILL_BY_DATE = url(EUrl.sLive, "/live/getChannelBillByDate");
    public static String STARTUP_CONFIG = url(EUrl.sStartup0rSession, "/startUp/config");
    public static String STARTUP_RUNIMG = url(EUrl.sStartup0rSession, "/startUp/runimg");
    public static String LIVE_CHANNEL_DETAILS = url(EUrl.sLive, "/live/channelDetails");
    public static String H5_EPG_PAGE = url(EUrl.sVod, "/vod/getEpgPage");
    public static String TOP_MENU_LIST = url(EUrl.sLive, "/live/channelTopMenuList");
    public static String LIVE_PACKAGE = url(EUrl.sLive, "/live/livePackage");
    public static String ORDER = url(EUrl.sAAA, "/aaa/order");
    public static String AUTHENTICATION = url(EUrl.sAAA, "/aaa/authentication");
    public static String SERVICE_TIME = url(EUrl.sLive, "live/timeService");

    /**
     * Sets the path on the given EUrl constant and then has NetModel build the string from that
     * same constant, so the two calls must stay in this order; the value returned by path() is not
     * used here. For example, url(EUrl.sLive, "/live/channelList") puts that path on sLive before
     * NetModel.get().url(EUrl.sLive) runs.
     */
    public static String url(EUrl eUrl, String path) {
        eUrl.path(path);
        return NetModel.get().url(eUrl);
    }

    /**
     * Recomputes every URL field from NetModel's current state. This is the only way the fields
     * change after class loading, so a new endpoint needs a line both in its field initializer and
     * here. The statements follow a slightly different order than the declarations, and each one
     * sets its own path right before building.
     */
    public static void init() {

        detailWebView = url(EUrl.epgUrl, "/index.html#/details/");
        appConfigEPGWebView = url(EUrl.epgUrl, "");
        appConfigEPGDetailWebView = url(EUrl.epgUrl, "/index.html#/details/");
        bill = url(EUrl.epgUrl, "/hnitv-api/hd/index.jsp?");
        billParam = url(EUrl.epgUrl, "/BSLaunchSub/htmls/index/index.html");
        LIVE_RECOMMEND_DATA = url(EUrl.sVod, "/vod/recommendChannel");
        UPDATE_APK = url(EUrl.sUpgrade, "/upgrade/seach");
        APK_LOAD = url(EUrl.sUpgrade, "/upgrade/package");
        LOGIN = url(EUrl.sAAA, "/aaa/login");
        CHANNEL_TYPE_LIST = url(EUrl.sLive, "/live/channelTypeList");
        TLL_SERBICE_LIFE = url(EUrl.sTTL, "/ttl/life");
        VOD_ADIMAGE = url(EUrl.sVod, "/vod/adImage");
        LIVE_CHANNEL_LIST = url(EUrl.sLive, "/live/channelList");
        CHANNEL_DETAILS_BY_DATE = url(EUrl.sLive, "/live/channelDetailsByDate");
        STARTUP_CONFIG = url(EUrl.sStartup0rSession, "/startUp/config");
        STARTUP_RUNIMG = url(EUrl.sStartup0rSession, "/startUp/runimg");
        LIVE_CHANNEL_DETAILS = url(EUrl.sLive, "/live/channelDetails");
        H5_EPG_PAGE = url(EUrl.sVod, "/vod/getEpgPage");
        TOP_MENU_LIST = url(EUrl.sLive, "/live/channelTopMenuList");
        LIVE_PACKAGE = url(EUrl.sLive, "/live/livePackage");
        ORDER = url(EUrl.sAAA, "/aaa/order");
        AUTHENTICATION = url(EUrl.sAAA, "/aaa/authentication");
        CHANNEL_DETAILS = url(EUrl.sLive, "/live/channelDetails");
        GET_CHANNEL_BILL_BY_MD5 = url(EUrl.sLive, "/live/getChannelBillByMD5");
        GET_CHANNEL_BILL_BY_DATE = url(EUrl.sLive, "/live/getChannelBillByDate");
        SERVICE_TIME = url(EUrl.sLive, "live/timeService");
    }

    /**
     * Builds an EPG URL on demand rather than caching it. It chains path() so that the EUrl it
     * returns goes straight to NetModel.
     */
    public static String epgUrl(String path) {
        return NetModel.get().url(EUrl.epgUrl.path(path));
    }

    /**
     * Uses the same on-demand pattern for image paths on the sPic base.
     */
    public static String imgUrl(String path) {
        return NetModel.get().url(EUrl.sPic.path(path));
    }

    /**
     * Each TAG_ value equals its own name without the prefix, except TAG_AUTHENTICATION, which
     * holds ORDER, the same string as TAG_ORDER; a lookup by tag string cannot tell those two
     * apart.
     */
    public static final String TAG_STARTUP_CONFIG = "STARTUP_CONFIG";

    public static final String TAG_STARTUP_RUNIMG = "STARTUP_RUNIMG";

    public static final String TAG_LOGIN = "LOGIN";

//    channel

    public static final String TAG_CHANNEL_TYPE_LIST = "CHANNEL_TYPE_LIST";

    public static final String TAG_LIVE_CHANNEL_LIST = "LIVE_CHANNEL_LIST";

    public static final String TAG_CHANNEL_DETAILS_BY_DATE = "CHANNEL_DETAILS_BY_DATE";

    public static final String TAG_LIVE_CHANNEL_DETAILS = "LIVE_CHANNEL_DETAILS";

    public static final String TAG_CHANNEL_DETAILS = "CHANNEL_DETAILS";

    public static final String TAG_GET_CHANNEL_BILL_BY_MD5 = "GET_CHANNEL_BILL_BY_MD5";

    public static final String TAG_GET_CHANNEL_BILL_BY_DATE = "GET_CHANNEL_BILL_BY_DATE";

    public static final String TAG_LIVE_PACKAGE = "LIVE_PACKAGE";

    public static final String TAG_SERVICE_TIME = "SERVICE_TIME";

    public static final String TAG_TOP_MENU_LIST = "TOP_MENU_LIST";


    public static final String TAG_TLL_SERBICE_LIFE = "TLL_SERBICE_LIFE";
//    直播推荐数据
    public static final String TAG_LIVE_RECOMMEND_DATA = "LIVE_RECOMMEND_DATA";

//    广告位
    public static final String TAG_VOD_ADIMAGE = "VOD_ADIMAGE";

//    鉴权
    public static final String TAG_ORDER = "ORDER";

//    EPG 0rder_authentication 鉴权
    public static final String TAG_AUTHENTICATION = "ORDER";

    //  版本升级
    public static final String TAG_UPDATE_APK = "UPDATE_APK";


//    EPG0rder 计费
    public static final String TAG_EPG_0RDER_SUBSCRIBE = "EPG_0RDER_SUBSCRIBE";

    //    EPG0rder_authentication 鉴权
    public static final String TAG_EPG_0RDER_AUTH = "EPG_0RDER_AUTH";

//    h5
    public static final String TAG_H5_EPG_PAGE = "H5_EPG_PAGE";

}
