/*
 * Starts playback of other content in the vod player. procMessage first closes every close-view
 * fragment. If the request parsed, it sets preview status 2 and play type "Vod" and stops a player
 * that is playing. TryConstrol then decides, given the order flag, whether to go on. Only when
 * playOther returns true does the handler mark the context as playing and play the URL from
 * position 0.
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.other.OWindowData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.model.CloseView;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.TryConstrol;
import com.meldenor.iptv.video.XMediaPlayer;

public class OtherPlay implements IWebViewMessageProc {
    private OWindowData argsData;

    @Override
    public void init(JSRequest request) {
        try {
            Gson gson = new Gson();
            argsData = gson.fromJson(request.getJson(), OWindowData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer curMediaPlayer) {
        GrapeContext dGrapeContext = GrapeContext.curGrapeContext();
        // Runs even when parsing failed, so views are closed for any request.
        CloseView.get(context).all();
        if (argsData != null) {
            dGrapeContext.setPreviewStatus(2);
            dGrapeContext.setCurPlayType("Vod");
            if (curMediaPlayer != null) {
                if (curMediaPlayer.isPlaying()) {
                    curMediaPlayer.stop();
                }
            }
            // The order flag is passed through setIsPay before playOther is asked; a false result
            // ends the request before the player is seeked or started.
            if (!TryConstrol.get().setIsPay(argsData.isOrder()).playOther(argsData.getData(), curMediaPlayer))
                return "{}";
            dGrapeContext.setPlaying(true);
            curMediaPlayer.seekToVod(0);
            curMediaPlayer.play(context, argsData.getData().getPlayUrl());
        }
        return "{}";
    }
}
