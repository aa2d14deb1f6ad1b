/*
 * Returns the JSON string from the current GrapeContext's getBookashowJson to the page unchanged,
 * and the request is ignored.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 回看预约列表
 */
public class GetAppointmentList implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {

        // getBookashowJson is called twice, once for the log and once for the reply, so the two
        // can differ if the context changes in between.
        AppLog.etag("back_appoint》》》", GrapeContext.curGrapeContext().getBookashowJson());

        return GrapeContext.curGrapeContext().getBookashowJson();
    }
}
