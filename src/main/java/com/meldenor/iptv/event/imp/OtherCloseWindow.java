/*
 * Handles a close-window request for other content as a no-op: init ignores the request and
 * procMessage returns null instead of a JSON string.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class OtherCloseWindow implements IWebViewMessageProc {
    @Override
    public void init(JSRequest request) {
    }


    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        return null;
    }
}
