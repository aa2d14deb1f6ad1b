/*
 * Connects a page to native storage and commands. Two methods store and read strings in a private
 * SharedPreferences file named Web_SAVE_DATA. recvWebPlay parses a JSON message into a JsBean and
 * hands it to the registered WebBackImpl.
 */
package com.meldenor.iptv.html5.impls.listener;

import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.meldenor.iptv.html5.JsBean;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;

/**
 * WEB通讯
 *
 */
public class WebCallBack {

    private WebBackImpl webBackImp;

    public interface WebBackImpl {

        void recvWebImpl(JsBean jsBean);
    }

    /**
     * 跳转web页面TAG
     */

    public static final String TAG_WEB_openBST = "tag_web_openBST";

    public static final String TAG_WEB_appOpenOrDownload = "tag_web_appOpenOrDownload";

    public static final String TAG_WEB_jumpWebUrl = "tag_web_jumpWebUrl";

    public static final String TAG_WEB_quitActivity = "tag_web_quitActivity";

    /**
     * 打开网页类型TAG
     */
    public static final String TAG_OEPN_URL_TYPE_WEB = "web";

    public WebCallBack(WebBackImpl webBackImp) {
        this.webBackImp = webBackImp;
    }

    /**
     * commit writes synchronously, so the value is on disk before the page's call returns. Saving
     * the same key again overwrites the earlier value.
     */
    @JavascriptInterface
    public void saveLocalData(String key, String sValue) {
        AppLog.tag("3H5_js", "saveLocalData");
        SharedPreferences sharedPre = AppUtils.getApp().getSharedPreferences("Web_SAVE_DATA", AppUtils.getApp().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString(key, sValue);
        editor.commit();
    }

    /**
     * An unknown key yields an empty string rather than null, so the page cannot tell a missing
     * key from a stored empty value.
     */
    @JavascriptInterface
    public String getLocalData(String key) {
        AppLog.tag("3H5_js", "getLocalData");
        SharedPreferences sharedPre = AppUtils.getApp().getSharedPreferences("Web_SAVE_DATA", AppUtils.getApp().MODE_PRIVATE);
        sharedPre.edit();
        String sValue = sharedPre.getString(key, "");
        return sValue;
    }

    /**
     * Gson returns null for a null or empty message, and then nothing is forwarded. A message that
     * is not valid JSON makes fromJson throw back into the bridge call.
     */
    @JavascriptInterface
    public void recvWebPlay(String message) {
        AppLog.tag("3H5_js", "recvWebPlay");
        Gson gson = new Gson();
        JsBean jsBean = gson.fromJson(message, JsBean.class);
        if (jsBean != null) {
            if (webBackImp != null) {
                webBackImp.recvWebImpl(jsBean);
            }
        }
    }

    public static final String TAG_OEPN_URL_TYPE_OTHER_PAGE = "other_web_page";
}
