/*
 * Opens the speed-test screen through MeFactroy. It uses the URL that the page sends as the
 * request's data string. init stores that URL and procMessage passes it on as is, answering "{}".
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.helpers.me.MeFactroy;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

/**
 * 测速
 */
public class SpeedTest implements IWebViewMessageProc {
    private String url;
    @Override
    public void init(JSRequest jsRequest) {
        url = jsRequest.getData();
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        MeFactroy.intent().startSpeedTest( context, url);
        return "{}";
    }
}
