/*
 * Leaves full-screen playback and returns to the page view, dropping full screen in both modes.
 * How much else is torn down depends on the current GrapeContext's isVod flag, and init ignores
 * the request.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class CloseLiveToVodEpg implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        GrapeContext grapeContext = GrapeContext.curGrapeContext();
        // When isVod is true only the full-screen flag is cleared, and the player keeps running.
        if (grapeContext.isVod()) {
            grapeContext.setFullScreen(false);
        }else{
            // Otherwise the live session is quit and the player stopped before the fragments are
            // hidden or removed and the player view hidden. closeHandle runs last.
            DataProcHelp.get().quitLive();
            grapeContext.getCurMediaPlayer().stop();
            grapeContext.setFullScreen(false);
            grapeContext.hideRecommendFragment(activity);
            grapeContext.removeVodFragment(activity);
            grapeContext.getCurMediaPlayer().hiddView();
            grapeContext.closeHandle();
        }
        return "{}";
    }
}
