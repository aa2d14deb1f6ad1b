/*
 * Sends native events to the loaded page. Each sender builds a small JSON object with a tag field,
 * plus playback times where relevant, and evaluates it as a javascript: URL that calls
 * HybirdCallBackInterface.callByJava with the JSON text. Each sender returns quietly on a null
 * WebView, and a failure while building the JSON is only printed.
 */
package com.meldenor.iptv.html5.mgr;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用js管理
 *
 */
public class CallJsMgr {
    public CallJsMgr() {
    }

    public static void refreshData(WebView webView) {
        if (webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", "refresh");
            callJson(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two separate messages are posted one after the other, tagged keybakEvent and then
     * keybackEvent. A page handler matching either tag therefore receives the back key.
     */
    public static void dealBackEvent(WebView webView) {
        if (webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", "keybakEvent");
            callJson(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject2 = new JSONObject();

        try {
            jsonObject2.put("tag", "keybackEvent");
            callJson(webView, jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The values go into allTime and curPlayTime unchanged. For example, total 120000 and curt 0
     * produce {"tag":"vodPreprePlay","allTime":120000,"curPlayTime":0}.
     */
    public static void sendVodState(WebView webView, long total, long curt) {
        if (webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", "vodPreprePlay");
            jsonObject.put("allTime", total);
            jsonObject.put("curPlayTime", curt);
            callJson(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendPlayEnd(WebView webView, long total, long curt) {
        if (webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", "playEnd");
            jsonObject.put("allTime", total);
            jsonObject.put("curPlayTime", curt);
            callJson(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void sendPlayError(WebView webView, long total, long curt) {
        if (webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", "playError");
            jsonObject.put("allTime", total);
            jsonObject.put("curPlayTime", curt);
            callJson(webView, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The JSON is wrapped in single quotes, so the page receives it as a string argument. For
     * example, refreshData loads
     * javascript:HybirdCallBackInterface.callByJava('{"tag":"refresh"}'). loadUrl must run on the
     * WebView's UI thread.
     */
    private static void callJson(WebView webView, String json) {
        String url = "javascript:HybirdCallBackInterface.callByJava('" + json + "')";
        webView.loadUrl(url);
    }
}
