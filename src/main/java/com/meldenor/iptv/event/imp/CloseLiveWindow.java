/*
 * Closes the live window by clearing the IS_DETAILS preference and ending the preview. It then
 * stops and hides the player unless live content is playing full screen, and calls DataProcHelp's
 * quit in both cases.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.XMediaPlayer;

public class CloseLiveWindow implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        GrapeContext grapeContext = GrapeContext.curGrapeContext();
        SpCfg.put("IS_DETAILS",false);
        grapeContext.unPreView();
        // The player keeps running only when both hold: full screen is on and iEquals matches the
        // play type against "Live". For example, play type "Live" without full screen still stops
        // it.
        if (!grapeContext.isFullScreen() ||
                !(DUtils.iEquals(grapeContext.getCurPlayType(), "Live"))) {
            AppLog.out("mediaPlayer.stop");
            mediaPlayer.stop();
            mediaPlayer.hiddView();
            grapeContext.setPlaying(false);
            grapeContext.setFullScreen(false);
            DataProcHelp.get().quitLive();
        }
        // Runs on both paths, after quitLive when the player was stopped.
        DataProcHelp.get().quit();
        return "{}";
    }
}
