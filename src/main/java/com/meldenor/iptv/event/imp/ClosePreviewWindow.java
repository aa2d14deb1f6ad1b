/*
 * Closes the preview window by ending the preview in the current GrapeContext and stopping and
 * hiding the player. It then marks playback as stopped and replies with a JSON object that carries
 * an id and "data": true.
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.video.XMediaPlayer;

public class ClosePreviewWindow implements IWebViewMessageProc {

    /**
     * The %s slot takes the id, so a GUID g formats to {"id": "g" ,"data":true}.
     */
    private String fmt = "{\"id\": \"%s\" ," +
            "\"data\":true}";

    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        GrapeContext.curGrapeContext().unPreView();
        AppLog.out("mediaPlayer.stop");
        mediaPlayer.stop();
        mediaPlayer.hiddView();
        GrapeContext.curGrapeContext().setPlaying(false);
        // The id comes from AppUtils.getGUID at reply time.
        return String.format( fmt , AppUtils.getGUID());
    }
}
