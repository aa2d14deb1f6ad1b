package com.meldenor.iptv.view.play.surface;

/**
 * Playback events a player sends to its owner. Each callback receives the ICPlay that raised it.
 */
public interface CPlayListener {
    //is none operation
    void onStop();
    //is update total time. context its second
    void onProgress(int secondTotal);
    //idle player
    boolean onError(ICPlay cPlay, int ... ints);
    //maybe is next event
    void onCompletion(ICPlay cPlay);
    //event reset, start, pause, forward,extinctionSurfaceView
    boolean onInfo(ICPlay cPlay, int what, int extra);
    //if stop must is release
    void onPrepared(ICPlay cPlay);
    //incohesion
    void onBufferingUpdate(ICPlay cPlay, int percent);
}
