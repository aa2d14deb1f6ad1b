/*
 * Opens an HTML5 page named by the request. init parses the request with Gson and sets the
 * arguments to null on any parse error. procMessage starts H5Intent with the page URL and name. If
 * the inner data or its URL is missing or empty, it shows a "page not found" toast instead. Every
 * path replies with an empty string.
 */
package com.meldenor.iptv.event.imp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.PageArgsData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.html5.H5Intent;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class OpenPage implements IWebViewMessageProc {

    PageArgsData argsData;

    @Override
    public void init(JSRequest request) {
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson(request.getJson(), PageArgsData.class);
        } catch (Exception e) {
            argsData = null;
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        // A null argsData, from a failed parse, ends the request silently without the toast.
        if (argsData != null) {
            PageArgsData.PageArgsBean pageArgs = argsData.getData();
            AppLog.out("OpenPage:" + (pageArgs == null ? null : pageArgs.getUrl()));
            if (pageArgs == null || TextUtils.isEmpty(pageArgs.getUrl())) {
                ToastUtils.cShow("未找到页面");
                return "";
            }
            H5Intent.start(context, pageArgs.getUrl(), pageArgs.getName());
        }
        return "";
    }

}
