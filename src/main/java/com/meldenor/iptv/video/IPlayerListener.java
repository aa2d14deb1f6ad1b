/*
 * Player lifecycle callbacks: start, pause, stop, error, progress, full-screen changes and
 * completion.
 */
package com.meldenor.iptv.video;

public interface IPlayerListener {
    void onPlaying();
    void onPlayPause();
    void onStop(int curTime);
    void onError();
    void onProgress(int curTime);
    void onIntoFullScreen();
    void onQuitFullScreen();

    void playCompletion();
}
