/*
 * Returns the shared SeachRecords store's JSON text to the page, answering "{}" instead when
 * EmptyUtils reports that text empty, so the page never gets an empty reply.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.SeachRecords;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class SeachRecordsGet implements IWebViewMessageProc {
	@Override
	public void init(JSRequest jsRequest) {
		
	}
	
	@Override
	public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
		String json = SeachRecords.getInstance().get();
		return EmptyUtils.obj( json )? "{}" : json  ;
	}
}
