/*
 * Closes the random-play window. It clears the preview state in GrapeContext, then stops the
 * player if it is playing, hides it and rewinds it to 0. It marks nothing as playing and leaves
 * the play type as Vod. It reads no request data and answers "{}".
 */
package com.meldenor.iptv.event.imp;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.video.XMediaPlayer;

public class RandomVodWindowClose  implements IWebViewMessageProc {
    @Override
    public void init(JSRequest jsRequest) {

    }

    @Override
    public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {
        // unPreView runs even when no player is passed in.
        GrapeContext.curGrapeContext().unPreView();
        if (xMediaPlayer!=null){
			// 正在播放
            if (xMediaPlayer.isPlaying()) {
                xMediaPlayer.stop();
            }
			xMediaPlayer.hiddView();
			xMediaPlayer.seekToVod( 0 );
			GrapeContext.curGrapeContext().setPlaying( false );
			GrapeContext.curGrapeContext().setCurPlayType( "Vod" );
        }
        return "{}";
    }
}
