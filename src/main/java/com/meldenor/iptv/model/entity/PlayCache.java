/*
 * Saves and restores playback around the home screen stopping. get stops a playing live stream and
 * records where to resume. play later restarts either the current channel or the player at that
 * stored position.
 */
package com.meldenor.iptv.model.entity;

import android.content.Context;

import com.meldenor.aidl.HwVideo;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.video.XMediaPlayer;

public class PlayCache {
    private int seek;

    public PlayCache(int s) {
        this.seek = s;
    }

    public void play(XMediaPlayer mediaPlayer, Context context) {
        if (mediaPlayer != null) {
            mediaPlayer._stop();
            HwVideo.log("PlayCache", 23, "play", "==");
            if (GrapeContext.curGrapeContext().isLiveLive()) {
                Channel channel = GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel();
                channel.playChannel();
            } else {
                mediaPlayer._play(context, this.seek);
            }

        }
        // seek becomes -1 even when mediaPlayer was null.
        this.seek = -1;
    }

    public static PlayCache get(XMediaPlayer mediaPlayer) {
        GrapeContext g = GrapeContext.curGrapeContext();
        boolean isPlaying = g.isPlaying();
        if (mediaPlayer != null) {
            if (isPlaying && g.isLive()) {
                // isLive() is already true inside this branch, so pos is the player position for
                // live-back playback and -1 for any other live playback.
                int pos = !g.isLive() ? mediaPlayer.getCurrentPosition() :  g.isLiveBack() ? mediaPlayer.getCurrentPosition() : -1;
                mediaPlayer.stop();
                return new PlayCache(pos);
            }
        }
        return null;
    }

}
