/*
 * Logs the raw JSON of a request in init and answers procMessage with an empty string, taking no
 * other action.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.video.XMediaPlayer;

public class DefWebViewProc implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {
        AppLog.out("DefWebViewProc:", jsRequest.getJson());
    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        return "";
    }
}
