/*
 * Callbacks for TexturePlayView: completion, error and progress must be implemented, while
 * buffering, prepared, seek and size-change default to doing nothing. The onError result is
 * returned to MediaPlayer.
 */
package com.meldenor.iptv.view.play.texture;

import android.media.MediaPlayer;

public abstract class TexturePlayListener {

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public abstract void onCompletion(MediaPlayer mp);

    public abstract boolean onError(MediaPlayer mp, int what, int extra);

    public void onPrepared(MediaPlayer mp) {
    }

    public abstract void onProgress(MediaPlayer mp, int process);

    public void onSeekComplete(MediaPlayer mp) {
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
