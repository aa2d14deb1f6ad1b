/*
 * Saves the request's data string under the "changeMode" preference key during init. procMessage
 * only acknowledges with an empty JSON object.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.XMediaPlayer;

public class ChangeModel implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {
        // The write happens in init, not procMessage, so the value is saved even if procMessage
        // never runs.
        SpCfg.put("changeMode",jsRequest.getData()) ;
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        return "{}" ;
    }
}
