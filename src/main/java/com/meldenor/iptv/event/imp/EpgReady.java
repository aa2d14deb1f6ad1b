/*
 * Reacts to the page reporting it is ready. It sends a "canWork" message with an empty payload
 * back to the activity's bridge web view, calls h5CLoad on the SplashPanel, then acknowledges with
 * an empty JSON object.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.SplashPanel;
import com.meldenor.iptv.view.web.X5Help;

public class EpgReady implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {

        X5Help.newInstance().sendMsg("canWork", "", activity.getBridgeWebView());

        SplashPanel.get().h5CLoad();

        return "{}";
    }
}
