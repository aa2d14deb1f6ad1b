/*
 * Calls clean on the shared SeachRecords store. It reads nothing from the request and answers
 * "{}".
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.SeachRecords;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class SeachRecordsClean implements IWebViewMessageProc {
	@Override
	public void init(JSRequest jsRequest) {
		
	}
	
	@Override
	public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
		SeachRecords.getInstance().clean();
		return "{}";
	}
}
