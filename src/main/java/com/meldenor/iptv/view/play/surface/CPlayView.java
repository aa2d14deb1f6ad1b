package com.meldenor.iptv.view.play.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that plays one video through the player its proxy makes. The video opens once both
 * a path and the surface exist, and starts as soon as it is prepared.
 */
public class CPlayView extends SurfaceView implements SurfaceHolder.Callback {
    private ICPlayProxy playProxy;
    private ICPlay player;
    private SurfaceHolder surfaceHolder;
    private String path;
    private boolean loop;
    private boolean prepared;

    public CPlayView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setPlayProxy(ICPlayProxy proxy) {
        this.playProxy = proxy;
    }

    /**
     * Plays path (a local file or a URL), over and over when loop is set. A video already playing
     * is dropped.
     */
    public void setVideoPath(String path, boolean loop) {
        this.path = path;
        this.loop = loop;
        openVideo();
    }

    private void openVideo() {
        if (path == null || playProxy == null || surfaceHolder == null) {
            return;
        }
        releasePlayer();
        try {
            // newInstance comes first: the player ignores every call before it.
            player = playProxy.newInstance();
            player.setOnPreparedListener(p -> {
                prepared = true;
                p.start();
            });
            player.setOnErrorListener((p, what, extra) -> {
                prepared = false;
                return true;
            });
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            player.setLooper(loop);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void onResume() {
        if (player != null && prepared && !player.isPlay()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlay()) {
            player.pause();
        }
    }

    public void onDestroy() {
        releasePlayer();
        path = null;
    }

    private void releasePlayer() {
        if (player == null) {
            return;
        }
        try {
            if (prepared) {
                player.stop();
            }
        } catch (Exception ignored) {
        }
        player.release();
        player = null;
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        } else {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
