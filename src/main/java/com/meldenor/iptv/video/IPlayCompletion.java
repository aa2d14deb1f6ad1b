/*
 * Callback for the end of a video, fired from DefXMediaPlayerEventListener.playCompletion.
 */
package com.meldenor.iptv.video;

/**
 * 视频播放结束事件
 */
public interface IPlayCompletion {

    void playCompletion();
}
