/*
 * Builds Intents that open MeWebActivity and starts them from the given Context. Each sets a
 * "type" extra naming the page and a "url" extra, and the order and VOD pages also carry a
 * "channelId". Every URL is built with NetConstant.epgUrl, except the speed test, which uses the
 * URL the caller passes in.
 */
package com.meldenor.iptv.helpers.me;

import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.me_web.MeWebActivity;
import com.meldenor.iptv.util.system.SysUtils;

/**
 * 意图
 */
public class MeIntent implements IMe {

	/**
	 * 直播订购
	 */
	public void startLiveOrder(Context ctx, String channelId) {
		Intent intent = new Intent(ctx, MeWebActivity.class);
		intent.putExtra("type", "liveOrder");
		intent.putExtra("channelId", channelId);
		// Adding the current milliseconds as a time parameter makes each launch's URL different.
		intent.putExtra("url", NetConstant.epgUrl("/pay.html?time=" + System.currentTimeMillis()));
		ctx.startActivity(intent);
	}

	/**
	 * 测速
	 */
	public void startSpeedTest(Context ctx, String url) {
		Intent intent = new Intent(ctx, MeWebActivity.class);
		intent.putExtra("type", "speedTest");
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	/**
	 * 点播
	 */
	public void startVod(Context ctx, String assetId) {
		// assetId goes into the query string and is also passed as the channelId extra.
		String format = "/payOrderVod.html?assetId=%s";
		String url = String.format(format, assetId);
		Intent intent = new Intent(ctx, MeWebActivity.class);
		intent.putExtra("type", "vod");
		intent.putExtra("url", NetConstant.epgUrl(url));
		intent.putExtra("channelId", assetId);
		ctx.startActivity(intent);
	}
	
	/**
	 * 我的账单
	 */
	public void startMyBill(Context ctx) {
		String web = NetConstant.epgUrl("/api/hd/index.jsp");
		// Gives the page URL, then "?", then an epg_info query built by _params.
		String url = String.format("%s?%s", web, _params());
		Intent intent = new Intent();
		// This is the only launcher here that adds FLAG_ACTIVITY_NEW_TASK, which Android needs
		// when startActivity is called from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, MeWebActivity.class);
		intent.putExtra("type", "myBill");
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}
	
    private String _params(){
        // The epg_info value is a tagged fragment holding the IPTV account, a back_url page, the
        // MAC and the device model, in that order.
        return new StringBuffer()
                .append("epg_info=").append("<account>").append(SysUtils.getIptvAccount())
				.append("</account><back_url>").append(NetConstant.epgUrl("/launcher/htmls/index/index.html"))
                .append("</back_url><mac>").append(SysUtils.getMac())
                .append("</mac><model>").append(SysUtils.getEquipment())
                .append("</model>")
                .toString();
    }
}
