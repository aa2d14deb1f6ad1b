/*
 * Adapts android.media.MediaPlayer to the ICPlay and ICPlayProxy interfaces, so player code
 * written against ICPlay can drive the platform player. newInstance must run first because it
 * creates the MediaPlayer. Until then, or after release, each call that checks for the player does
 * nothing, and the getters return 0 or false. Each listener setter wraps the caller's ICPlay
 * listener in a MediaPlayer listener that passes this adapter instead of the raw MediaPlayer.
 * mSeekCompleteListener keeps the seek listener, so seekTo, which installs its own MediaPlayer
 * listener, can still forward completion to it.
 */
package com.meldenor.iptv.view.play.surface;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CMediaPlay implements ICPlayProxy, ICPlay {
    private MediaPlayer mMediaPlayer;
    private ICPlay.OnSeekCompleteListener mSeekCompleteListener;

    public CMediaPlay() {
    }

    @Override
    public CMediaPlay newInstance() {
        // Reuses this object: it replaces the player field and drops the stored seek listener,
        // then returns itself.
        this.mMediaPlayer = new MediaPlayer();
        this.mSeekCompleteListener = null;
        return (CMediaPlay) this;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.pause();
        }
    }

    @Override
    public void setLooper(boolean b) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setLooping(b);
        }
    }

    @Override
    public void release() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
        }

        // Nulling the field turns every guarded call into a no-op until newInstance runs again.
        this.mMediaPlayer = null;
    }

    @Override
    public void reset() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.reset();
        }
    }

    @Override
    public boolean isPlay() {
        // Any exception, including the NullPointerException thrown when there is no player, is
        // reported as false.
        boolean bln = false;
        try {
            bln = this.mMediaPlayer.isPlaying();
        } catch (Exception ignored) {
        }
        return bln;
    }

    @Override
    public void enableMediaCodec() {
        //do none
    }

    @Override
    public void setLogEnabled(Boolean enabled) {
        //do none
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (this.mMediaPlayer != null) {
            // Audio is routed to the music stream at the same moment the surface is attached.
            this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public long getTotalTime() {
        // Both time getters return MediaPlayer milliseconds, and 0 when there is no player.
        return this.mMediaPlayer != null ? (long) this.mMediaPlayer.getDuration() : 0L;
    }

    @Override
    public void seekTo(long l) {
        if (this.mMediaPlayer != null) {
            // The long is narrowed to int milliseconds, so values above Integer.MAX_VALUE (about
            // 24.8 days) wrap around.
            this.mMediaPlayer.seekTo((int) l);
            // This listener forwards to any one set through setOnSeekCompleteListener.
            this.mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    //补充:视频播放跳转完成
                    if (mSeekCompleteListener != null) {
                        // mSeekCompleteListener is read when the seek finishes, so a listener set
                        // after this call is still reached.
                        mSeekCompleteListener.onSeekComplete(CMediaPlay.this);
                    }
                }
            });
        }
    }

    @Override
    public long curtTime() {
        return this.mMediaPlayer != null ? (long) this.mMediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public void setVolume(float left, float right) {
        // Volume is applied only while playing; calls made while paused or merely prepared are
        // dropped.
        if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void setOnPreparedListener(ICPlay.OnPreparedListener l) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Callbacks hand listeners this adapter rather than mp, so they see only the
                    // ICPlay interface.
                    l.onPrepared(CMediaPlay.this);
                }
            });
        }
    }

    @Override
    public void setOnInfoListener(ICPlay.OnInfoListener i) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return i.onInfo(CMediaPlay.this, what, extra);
                }
            });
        }
    }

    @Override
    public void setOnCompletionListener(ICPlay.OnCompletionListener c) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    c.onCompletion(CMediaPlay.this);
                }
            });
        }
    }

    @Override
    public void setOnErrorListener(ICPlay.OnErrorListener e) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return e.onError(CMediaPlay.this, what, extra);
                }
            });
        }
    }

    @Override
    public void setOnBufferingUpdateListener(ICPlay.OnBufferingUpdateListener b) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    b.onBufferingUpdate(CMediaPlay.this, percent);
                }
            });
        }
    }

    @Override
    public void setOnSeekCompleteListener(ICPlay.OnSeekCompleteListener s) {
        if (this.mMediaPlayer != null) {
            // Stored only when a player exists, so seekTo's forwarder can find it; newInstance
            // clears it again.
            this.mSeekCompleteListener = s;
            this.mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    s.onSeekComplete(CMediaPlay.this);
                }
            });
        }
    }

    @Override
    public void setOnVideoSizeChangeListener(ICPlay.OnVideoSizeChangeListener v) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Width and height are read back from mp instead of using the callback's own
                    // arguments.
                    v.onVideoSizeChange(CMediaPlay.this, mp.getVideoWidth(), mp.getVideoHeight());
                }
            });
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (this.mMediaPlayer != null) {
            // Without a player the source is ignored and nothing is thrown, so a later
            // prepareAsync also does nothing.
            this.mMediaPlayer.setDataSource(context, uri);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(Boolean b) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setScreenOnWhilePlaying(b);
        }
    }
}
