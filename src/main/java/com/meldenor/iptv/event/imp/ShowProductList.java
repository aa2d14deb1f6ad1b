/*
 * Returns OrderHelp's product-list JSON to the page unchanged, after logging it. Nothing in the
 * request is read, and a null from OrderHelp is returned as it is.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 获取产品列表
 * 并返回给前端
 */
public class ShowProductList implements IWebViewMessageProc {
	@Override
	public void init(JSRequest jsRequest) {
		
	}
	
	@Override
	public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
		String jsonProductList = OrderHelp.get().getJsonProductList();
			AppLog.etag("webActivity", "获取产品列表:"
					,jsonProductList);
		return jsonProductList;
	}
}
