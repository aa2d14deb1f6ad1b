/*
 * Handles a request to play a Vod in the random-play window. init parses the request JSON into
 * RandomDataArgs. procMessage stops, blanks and hides the current player. When arguments exist, it
 * records the Vod in DataProcHelp and plays its URL from position 0. Preview status 1 is set on
 * GrapeContext even when no player is given, and the answer is "{}".
 */
package com.meldenor.iptv.event.imp;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.msg.RandomDataArgs;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.video.VideoSize;
import com.meldenor.iptv.video.XMediaPlayer;

public class RandomVodWindow implements IWebViewMessageProc {
    private RandomDataArgs argsData;
    @Override
    public void init(JSRequest jsRequest) {
        Gson gson = new Gson();
        String data = jsRequest.getJson();
        argsData = gson.fromJson(data, RandomDataArgs.class);
    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        GrapeContext instance = GrapeContext.curGrapeContext();
		instance.setPreviewStatus( 1 );
        if(null != xMediaPlayer){

            xMediaPlayer.stop();
            xMediaPlayer.visibleSurfaceBg();
            // The player is reset and marked not playing before the argument check, so a request
            // without arguments just stops playback.
            xMediaPlayer.hiddView();
            instance.setPlaying(   false );

            if(null != argsData ){
                VideoSize videoSize = CommUtil.getVideoSize( context, argsData );
                xMediaPlayer.seekToVod( 0 );
                // 正在播放
                instance.setPlaying(   true );
                instance.setCurPlayType("Vod");

                DataProcHelp.get().setVod( argsData );
                DataProcHelp.get().intoVod();

                xMediaPlayer.play(context,argsData.getPlayUrl().replace("\\/", "/"), videoSize  );
            }
        }
        return "{}";
        
    }
}
