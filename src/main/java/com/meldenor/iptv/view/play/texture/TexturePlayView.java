/*
 * Plays video from a MediaPlayer into a Surface built on this TextureView's SurfaceTexture, and
 * forwards every player callback to one TexturePlayListener. Call setPath before the texture first
 * becomes available. That first availability creates the player and calls play(), which prepares
 * asynchronously, and onPrepared then starts playback. When the texture is destroyed, playback
 * pauses but the texture is kept, so a later availability re-attaches it and resumes. Progress is
 * reported on each drawn frame, and onDestroy must be called at the end to release the player,
 * surface and texture.
 */
package com.meldenor.iptv.view.play.texture;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.meldenor.iptv.util.EmptyUtils;

import java.io.IOException;

public class TexturePlayView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int TYPE_NET = 0;
    public static final int TYPE_XML = 1;
    public static final int TYPE_ASSET = 2;
    public static final int TYPE_FILE = 3;
    /**
     * -1 means no source has been set, and onSurfaceTextureAvailable then creates no player.
     */
    private int pathType = -1;
    private MediaPlayer mediaPlayer;
    /**
     * The first texture handed to this view, reused for every later availability until onDestroy
     * releases it.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * The Surface currently given to the player; attachSurface replaces it and releases the
     * previous one.
     */
    private Surface mSurface;
    private Handler mHandler;
    private String path;
    public static int proInterval = 500;
    private TexturePlayListener playListener;

    public TexturePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPath(String path, int pathType) {
        this.path = path;
        this.pathType = pathType;
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * The first texture is kept. On later calls it is re-attached, an existing player resumes and
     * the method returns. This
     * works because onSurfaceTextureDestroyed returns false, so the view does not release the
     * texture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("texture", "Available");
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
        } else {
            setSurfaceTexture(mSurfaceTexture);
            if (mediaPlayer != null) {
                goOn();
            }
            return;
        }
        // Without a path no player is created, and later availabilities take the branch above, so
        // playback only starts on its own if setPath came first.
        if (pathType == -1 || EmptyUtils.obj(this.path)) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            play();
        } else {
            goOn();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("texture", "SizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e("texture", "Destroyed");
        // Only a playing player is paused; the kept texture is released later in onDestroy.
        pause();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs once per drawn frame, so onProgress fires at the frame rate rather than on a timer;
        // the position is 0 when there is no player.
        if (playListener != null)
            playListener.onProgress(mediaPlayer, mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
    }

    private void listeners() {
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }


    /**
     * reset() first so this can be called again on a player that was already used. prepareAsync()
     * prepares in the background and playback starts in onPrepared. Only IOException is caught.
     */
    public void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Needs mSurfaceTexture to be set, which onSurfaceTextureAvailable does before it
            // calls play().
            attachSurface();
            listeners();
            // TYPE_NET and TYPE_FILE take the path itself; TYPE_ASSET opens the asset it names.
            if (pathType == TYPE_NET || pathType == TYPE_FILE) {
                mediaPlayer.setDataSource(path);
            } else if (pathType == TYPE_ASSET) {
                AssetFileDescriptor fd = getContext().getAssets().openFd(path);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The descriptor is closed as soon as setDataSource returns; the player does not
                // need it kept open.
                fd.close();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failure is only printed: the listener is not told, and prepareAsync is not
            // reached.
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void goOn() {
        // A fresh Surface is attached before start, so after a pause the player renders into the
        // kept texture again.
        attachSurface();
        mediaPlayer.start();
    }

    private void attachSurface() {
        // The player is switched to the new Surface before the old one is released, so it never
        // holds a released Surface.
        Surface old = mSurface;
        mSurface = new Surface(mSurfaceTexture);
        mediaPlayer.setSurface(mSurface);
        if (old != null) old.release();
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Cleared even if already null; afterwards getCurtPos and getDuration return 0.
        mediaPlayer = null;
    }

    public void onDestroy() {
        // The player is released before the surface and texture it draws into.
        stop();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        mSurfaceTexture = null;
        playListener = null;
    }

    public int getCurtPos() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }


    public void setListener(TexturePlayListener playListener) {
        this.playListener = playListener;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (playListener != null)
            playListener.onBufferingUpdate(mp, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playListener != null)
            playListener.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener, false is returned, and MediaPlayer then goes on to call onCompletion.
        if (playListener != null)
            return playListener.onError(mp, what, extra);
        else
            return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here automatically, before the listener's onPrepared runs.
        mp.start();
        if (playListener != null)
            playListener.onPrepared(mp);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (playListener != null)
            playListener.onSeekComplete(mp);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (playListener != null)
            playListener.onVideoSizeChanged(mp, width, height);
    }
}
