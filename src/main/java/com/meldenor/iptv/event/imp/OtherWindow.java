/*
 * Accepts an other-window request without acting on it: init ignores the request and procMessage
 * always replies with an empty JSON object.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.LiveWindowDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class OtherWindow implements IWebViewMessageProc {

    private LiveWindowDataArgs argsData;

    @Override
    public void init(JSRequest request) {
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        return "{}";
    }
}
