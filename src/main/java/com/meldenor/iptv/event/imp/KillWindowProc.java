/*
 * Closes the vod window and returns to live playback. It clears the details flag, stops the player
 * and switches it to live-window mode, then reports leaving vod. It also removes the vod fragment
 * and sets the context to full-screen live. Last, it replays the current channel and loads the
 * recommend fragment. The request carries no data, so init does nothing.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.Constant;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.XMediaPlayer;

public class KillWindowProc implements IWebViewMessageProc {

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        SpCfg.put("IS_DETAILS", false);
        if (curMediaPlayer != null) {
            curMediaPlayer.stop();
            curMediaPlayer.liveWindow();
        }

        Constant.killWindow = "B";

        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        DataProcHelp.get().quitVod("1");
        dGrapeContext.unPreView();
        dGrapeContext.removeVodFragment(context);
        dGrapeContext.setFullScreen(true);
        dGrapeContext.setCurPlayType("Live");
        dGrapeContext.setCurLiveType("Live");
        // Replays whichever channel the channel list holds as current.
        dGrapeContext.getChannelDLinkList().getCurChannel().rePlayChannel();
        dGrapeContext.loadRecommendFragment(context,true,false);
        return "{}";
    }

    @Override
    public void init(JSRequest request) {

    }
}
