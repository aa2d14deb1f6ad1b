/*
 * Adds one asset id, taken as the request's raw data string, to the shared SeachRecords store and
 * answers "{}".
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.SeachRecords;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class SeachRecordsAdd implements IWebViewMessageProc {
	private String assetId;
	
	@Override
	public void init(JSRequest jsRequest) {
		// Kept unparsed; whatever the page sends as data, null included, is what add receives.
		assetId = jsRequest.getData();
		AppLog.etag("SeachRecordsAdd",assetId);
	}

	@Override
	public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
		SeachRecords.getInstance().add( assetId );
		return "{}";
	}
}
