/*
 * Receives each playback progress tick from DefXMediaPlayerEventListener.onProgress.
 */
package com.meldenor.iptv.video;

/**
 * 播放进度改变事件
 */
public interface IProgressListener {
    void onProgress(int curTime);
}
