/*
 * Launches CommWebActivity for on-demand ordering, live-channel ordering and the bill page,
 * passing a page type and a URL as extras. It also keeps a small string map that callers can use
 * to share values. Everything goes through one lazily built instance from get().
 */
package com.meldenor.iptv.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldenor.iptv.CommWebActivity;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.system.SysUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 公用Web帮助类
 */
public final class CommWebHelp {
    /**
     * Created on the first cput; until then cget returns null and cDeal does nothing.
     */
    private Map<String, String> cMap;

    public void cput(String k, String v) {
        if (cMap == null) {
            cMap = new HashMap<>();
        }

        cMap.put(k, v);
    }

    public void cDeal(String k) {
        if (cMap != null) {
            cMap.remove(k);
        }
    }

    public String cget(String k) {
        return cMap == null ? null : cMap.get(k);
    }

    private interface Instance {
        CommWebHelp instance = new CommWebHelp();
    }

    private CommWebHelp() {
    }

    public static CommWebHelp get() {
        return Instance.instance;
    }

    /**
     * 点播订购页面
     */
    public void startVod(Context context, String data) {
        // The id goes into an in-app route, e.g. data 88 gives /#/payOrderVod/88, which
        // NetConstant.epgUrl turns into the full page URL.
        String url = String.format("/#/payOrderVod/%s", data);
        Intent intent = new Intent(context, CommWebActivity.class);
        intent.putExtra("type", "vod");
        Bundle bundle = new Bundle();
        bundle.putString("url", NetConstant.epgUrl(url));
        bundle.putString("keyId", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //直播订单
    public void startOrder(CommonActivity activity, String keyID) {
        String url = String.format("/#/payOrder/%s", keyID);
        Intent intent = new Intent(activity, CommWebActivity.class);
        intent.putExtra("type", "liveOrder");
        Bundle bundle = new Bundle();
        bundle.putString("url", NetConstant.epgUrl(url));
        bundle.putString("channelId", keyID);
        intent.putExtras(bundle);
        // Request code 1 lets the calling activity recognise the order page's result in
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 我的账单
     *
     * @param context
     */
    public void startMyBill(Context context) {
        final String url = String.format("%s?%s", "http://203.0.113.10:7001/hnitv-api/hd/index.jsp", _params());
        Intent intent = new Intent();
        // Android requires the new-task flag when an activity is started from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CommWebActivity.class);
        intent.putExtra("type", "myBill");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String _params() {
        final StringBuffer buffer = new StringBuffer();
        // Builds one epg_info parameter of tagged values, e.g.
        // epg_info=<account>A</account><back_url>…</back_url><mac>M</mac><model>X</model>.
        buffer.append("epg_info=<account>").append(SysUtils.getIptvAccount()).append("</account>")
                .append("<back_url>").append("http://203.0.113.11:10373/BSLaunchSub/htmls/index/index.html").append("</back_url>")
                .append("<mac>").append(SysUtils.getMac()).append("</mac>")
                .append("<model>").append(SysUtils.getEquipment()).append("</model>");

        return buffer.toString();
    }

    private String _jjcData() {
        Date dNow = new Date();
        // Adding 24*60*60*1000 = 86,400,000 ms makes the formatted stamp exactly one day after
        // now, in yyyyMMddHHmmss form.
        Date dBefore = new Date(dNow.getTime() + 24 * 60 * 60 * 1000);

        return new SimpleDateFormat("yyyyMMddHHmmss").format(dBefore);
    }
}
