package com.meldenor.iptv.view.play.surface;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Player behind a CPlayView. Times are in milliseconds; every listener receives the ICPlay that
 * raised the event.
 */
public interface ICPlay {
    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setLooper(boolean looping);

    void release();

    void reset();

    boolean isPlay();

    void enableMediaCodec();

    void setLogEnabled(Boolean enabled);

    void setDisplay(SurfaceHolder holder);

    long getTotalTime();

    void seekTo(long ms);

    long curtTime();

    void setVolume(float left, float right);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(String path) throws IOException;

    void setScreenOnWhilePlaying(Boolean screenOn);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    interface OnPreparedListener {
        void onPrepared(ICPlay player);
    }

    interface OnInfoListener {
        boolean onInfo(ICPlay player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(ICPlay player);
    }

    interface OnErrorListener {
        boolean onError(ICPlay player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(ICPlay player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ICPlay player);
    }

    interface OnVideoSizeChangeListener {
        void onVideoSizeChange(ICPlay player, int width, int height);
    }
}
