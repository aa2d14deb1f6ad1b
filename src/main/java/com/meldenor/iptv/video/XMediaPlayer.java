/*
 * Plays a stream URL in an Android MediaPlayer drawn on a SurfaceView inside the FrameLayout
 * flVideo, and fans playback events out to registered IPlayerListener objects. Each play call
 * stores the context and URL and sets isCalllPlay, but a player is only built while canPlayer is
 * true; that flag is set by surfaceCreated and cleared by surfaceDestroyed, and surfaceCreated
 * starts any request that was waiting for the surface. Starting a stream stops and releases the
 * old player under a lock on XMediaPlayer.class, builds a new one and prepares it asynchronously.
 * onPrepared then starts playback, applies any stored seek and starts the WorkThread, whose doWork
 * hides the loading cover and reports progress. The window is held in videoSize, with vLiveSize as
 * a preset and tVideoSize saving the window across full screen.
 */
package com.meldenor.iptv.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.Constant;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * One object serves as the surface callback, the WorkThread's work and every MediaPlayer listener,
 * so all these callbacks share the fields below.
 */
public class XMediaPlayer implements SurfaceHolder.Callback, MediaPlayer.OnErrorListener, WorkThread.IWork, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    /**
     * Static, so shared by every instance; because rePlay increments before comparing, counts 1
     * and 2 replay and count 3 does nothing, until onPrepared resets the count to 0.
     */
    static int rePlayMaxCount = 3;
    /**
     * canPlayer is true only between surfaceCreated and surfaceDestroyed; isCalllPlay marks a play
     * request that is still waiting for the surface.
     */
    private boolean canPlayer, isCalllPlay = false;
    private Context context;
    /**
     * Last requested URL, reused by quitPlay, rePlay, fullScreenPlay(Context) and _play(Context,
     * int); the multicast layout suffix is never written back here.
     */
    private String livePalyUlr;
    /**
     * Position to seek to once prepared; -1 means none, and only values above 0 and below the
     * duration are applied.
     */
    private int lastSeek = -1;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ArrayList<IPlayerListener> eventListenerList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private VideoSize videoSize, vLiveSize, tVideoSize = null;
    private WorkThread workThread;
    /**
     * Counts rePlay attempts since the last successful prepare.
     */
    private int rePlayCount = 0;
    private ProgressBar progressBar;
    private View vSurfaceBg;

    /**
     * Registers this object as the holder callback, so no playback can begin until surfaceCreated
     * has run; the transparent format and media-overlay z-order place the video surface above
     * other regular SurfaceViews while still behind the window.
     */
    public XMediaPlayer(SurfaceView surfaceView, ProgressBar progressBar, FrameLayout flVideo, View vSurfaceBg) {
        this.surfaceView = surfaceView;
        this.progressBar = progressBar;
        this.surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.vSurfaceBg = vSurfaceBg;
        surfaceHolder.setKeepScreenOn(true);
        surfaceView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setDrawingCacheEnabled(false);
        surfaceView.setWillNotCacheDrawing(true);
        // One WorkThread is kept for the object's life: onPrepared starts it when it isn't running
        // and stop or _stop halts it.
        this.workThread = new WorkThread(1000, this);
        this.flVideo = flVideo;
    }

    //设置事件回调
    public void setOnPlayerListener(IPlayerListener listener) {
        // Duplicates are not filtered, so a listener added twice gets every event twice.
        eventListenerList.add(listener);
    }

    //设置直播窗口大小信息
    public void setLiveWindow(VideoSize vLiveSize) {
        this.vLiveSize = vLiveSize;
    }

    //激活直播窗口大小信息
    public void liveWindow() {
        // Only changes the stored size; the layout is applied on the next call that passes
        // videoSize to videoSize(...), such as rePlay.
        if (vLiveSize != null) {
            videoSize = vLiveSize;
        }
    }

    //全屏
    public void fullScreen() {
        // The full-screen size (-1,-1) is never saved, so a repeated call keeps the last window.
        if (this.videoSize != null && this.videoSize.getWidth() != -1) {
            tVideoSize = videoSize;
        }
        // A width below 1 is replaced by the screen size in the multicast URL, so this size yields
        // LayoutX=0, LayoutY=0 and the full screen width and height there.
        videoSize = new VideoSize(-1, -1, 0, 0);
        videoSize(videoSize, true);
        triggerEvent("intoFullScreen");//执行进入全屏事件
    }

    //退出全屏
    public void quitFullScreen() {
        // Without a saved window, for example when fullScreen was never called, falls back to a
        // (0,0,0,0) size; clearing tVideoSize makes a second call fall back too.
        if (tVideoSize != null) {
            videoSize = tVideoSize;
        } else {
            videoSize = new VideoSize(0, 0, 0, 0);
        }
        tVideoSize = null;
        videoSize(videoSize, false);
        triggerEvent("quitFullScreen");//执行退出全屏事件
    }

    //停止全屏播放退出
    public void quitPlay() {
        // Restarts the last URL, which stops and replaces the current player once the surface
        // exists.
        quitFullScreen();
        play(context, livePalyUlr);
    }

    /**
     * 隐藏视频画面
     */
    public void hiddView() {
        AppLog.tag("h5", "---------------5");
        // Hides the container before releasing the player; a later videoSize call makes it visible
        // again.
        flVideo.setVisibility(View.GONE);
        stop();
    }

    //设置播放窗口
    public void videoSize(VideoSize vs, boolean isVodFullScreen) {
        // Any resize makes the container visible again, undoing hiddView.
        if (flVideo.getVisibility() != View.VISIBLE) {
            flVideo.setVisibility(View.VISIBLE);
        }
        // vs must not be null, since its layout params are read directly.
        flVideo.setLayoutParams(vs.getLayoutParams());
    }

    //移除事件响应
    public void removeListener(IPlayerListener listener) {
        if (!eventListenerList.isEmpty()) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // stays registered once.
            eventListenerList.remove(listener);
        }
    }

    //获取当前播放进度
    public int getCurrentPosition() {
        // Returns 0 when there is no player or when the player throws, for example in a state
        // where position is not available.
        int iTemp = 0;
        try {
            if (mediaPlayer != null) {
                iTemp = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        return iTemp;
    }

    //触发事件
    private void triggerEvent(String event) {
        // Event names must match exactly and unknown names are ignored; each listener call has its
        // own try so one failing listener does not keep the rest from being notified.
        switch (event) {
            case "stop":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        // onStop is skipped while no player exists, so stopping an idle object
                        // notifies nobody; stop calls this before releasing, so the position
                        // reported is the final one.
                        if (mediaPlayer != null) {
                            listener.onStop(getCurrentPosition());
                        }
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "playing":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        listener.onPlaying();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "pause":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        listener.onPlayPause();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "error":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        listener.onError();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "progress":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        if (mediaPlayer != null) {
                            // Reads the position directly instead of through getCurrentPosition,
                            // so a player exception lands in this catch and is logged per
                            // listener.
                            listener.onProgress(mediaPlayer.getCurrentPosition());
                        }
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "intoFullScreen":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        listener.onIntoFullScreen();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }

                break;
            case "quitFullScreen":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        listener.onQuitFullScreen();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            case "playCompletion":
                for (IPlayerListener listener : eventListenerList) {
                    try {
                        // Sent by onCompletion after stop has released the player, so listeners
                        // see isPlaying false and getDuration 0.
                        listener.playCompletion();
                    } catch (Exception e) {
                        logException(event, e);
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    //显示背景
    public void visibleSurfaceBg() {
        // The cover and spinner shown here are hidden again by onPrepared or doWork once the
        // player reports it is playing.
        if (vSurfaceBg != null) {
            vSurfaceBg.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //播放
    public void play(Context context, String livePalyUlr, VideoSize vSize) {
        this.videoSize = vSize;
        // The layout is applied at once even when the surface is not ready; the URL waits in the
        // fields for surfaceCreated.
        videoSize(videoSize, false);
        this.context = context;
        this.livePalyUlr = livePalyUlr;
        this.isCalllPlay = true;
        // Unlike visibleSurfaceBg, this dereferences progressBar without a null check.
        progressBar.setVisibility(View.VISIBLE);
        if (canPlayer) {
            // The pending flag is cleared only when the stream starts here; otherwise
            // surfaceCreated picks the request up.
            isCalllPlay = false;
            playVideo(context, livePalyUlr);
        }
    }

    /**
     * 系统全屏播放
     */
    public void play(Context context, String livePalyUlr, VideoSize vSize, boolean isFullScreen) {
        this.videoSize = vSize;

        // isFullScreen is later passed to setLooping, so the clip repeats; if the surface is not
        // ready, surfaceCreated replays through playVideo(context, url), which passes false, so
        // looping is not kept for that start.
        videoSize(videoSize, true);

        this.context = context;
        this.livePalyUlr = livePalyUlr;
        this.isCalllPlay = true;

        progressBar.setVisibility(View.VISIBLE);
        if (canPlayer) {
            isCalllPlay = false;
            playVideo(context, livePalyUlr, isFullScreen);
        }
    }

    //重新播放,重试次数达到 rePlayMaxCount 后不再重试
    public void rePlay(Context context) {
        // Incremented before the check, so with a limit of 3 the second call is the last that
        // plays.
        rePlayCount++;
        if (rePlayCount < rePlayMaxCount) {
            videoSize(videoSize, false);
            isCalllPlay = true;
            this.context = context;
            if (canPlayer) {
                isCalllPlay = false;
                playVideo(context, livePalyUlr);
            }
        }
    }

    /**
     * 播放视频
     */
    public void playVideo(Context context, String livePalyUlr) {
        playVideo(context, livePalyUlr, false);
    }

    /**
     * 播放视频
     */
    private void playVideo(Context context, String livePalyUlr, boolean isFullScreen) {
        _play(context, livePalyUlr, isFullScreen);
    }

    /**
     * 延迟播放
     */
    public void dPlay(Context context, String livePalyUlr) {
        // Context and URL are stored only when the Ui.delayed block runs, not when dPlay is
        // called, so a play call made in between can be overwritten.
        Ui.delayed("playVideo", () -> {
            this.context = context;
            this.livePalyUlr = livePalyUlr;
            this.isCalllPlay = true;
            if (canPlayer) {
                isCalllPlay = false;
                playVideo(context, livePalyUlr);
            }
        }, 100L);
    }

    /**
     * 播放视频
     */
    private void _play(Context context, String livePalyUlr, boolean isFullScreen) {
        // Live multicast streams get the window appended as query parameters; a 1280x720 size at
        // (0,0) gives "&LayoutX=0&LayoutY=0&LayoutW=1280&LayoutH=720". videoSize must be non-null
        // on this path.
        if (BConfig.get().isTypeMulticast() && GrapeContext.curGrapeContext().isLive()) {
            int left = videoSize.getWidth();
            int top = videoSize.getHeight();
            left = left < 1 ? ScreenUtils.getScreenWidth() : left;
            top = top < 1 ? ScreenUtils.getScreenHeight() : top;
            // Only the parameter is changed, so the stored livePalyUlr keeps no suffix and replays
            // don't stack one.
            livePalyUlr += "&LayoutX=" + videoSize.getLeft() + "&LayoutY=" +
                    videoSize.getTop() + "&LayoutW=" + left + "&LayoutH=" + top;
        }
        // The lock is on the class, shared with stop and _stop across every instance; the nested
        // stop() call re-enters it.
        synchronized (XMediaPlayer.class) {
            if (canPlayer) {
                // Releasing first leaves one live player at a time and sends onStop with the old
                // player's position.
                stop();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                // The display is set here and again in onPrepared with the holder current at that
                // time.
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(isFullScreen);
                mediaPlayer.setOnInfoListener(this);
                Uri tUri = Uri.parse(livePalyUlr);
                try {
                    if (canPlayer && mediaPlayer != null) {
                        mediaPlayer.setDataSource(context, tUri);
                        logError("【542】播放地址：", livePalyUlr);
                        // Returns at once; the outcome arrives later through onPrepared or
                        // onError.
                        mediaPlayer.prepareAsync();
                    }
                } catch (IOException e) {
                    logException("playVideo【542】", e);
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    triggerEvent("error");
                }
            }
        }
    }

    /**
     * 播放视频
     */
    public void play(Context context, String livePalyUlr) {
        // Does not touch the layout; the window set by an earlier call stays in use.
        this.context = context;
        this.livePalyUlr = livePalyUlr;
        isCalllPlay = true;
        if (canPlayer) {
            isCalllPlay = false;
            playVideo(context, livePalyUlr);
        }
    }

    public void fullScreenPlay(Context context, String livePalyUlr) {
        // Resizing before playing matters for multicast live, where _play reads videoSize into the
        // URL.
        fullScreen();
        play(context, livePalyUlr);
    }

    public void fullScreenPlay(Context context) {
        fullScreen();
        play(context, livePalyUlr);
    }

    //从指定位置重新播放当前地址
    public synchronized void _play(Context context, int lastSeek) {
        // Stores the position and replays the saved URL; with no URL yet only the fields change.
        // stop resets lastSeek to -1 whenever it releases a player.
        this.context = context;
        this.lastSeek = lastSeek;
        if (livePalyUlr != null) {
            play(this.context, livePalyUlr);
        }
    }

    //暂停
    public synchronized void pause() {
        // Does nothing and sends no event unless the player is currently playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            triggerEvent("pause");
        }
    }

    //静音前的音量
    private int ringstate = 0;

    /**
     * Needs context from an earlier play call, since the AudioManager is obtained from it.
     */
    public synchronized void mute(boolean isMute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Constant.setIsInterceptVolume(isMute);
        if (isMute) {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // At volume 7, muting saves 7 and sets 0; muting again reads 0 and keeps 7, and
            // unmuting restores 7. If nothing was saved, unmuting leaves the system volume alone.
            if (curVolume != 0) {
                ringstate = curVolume;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);//静音
        } else {
            if (ringstate != 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ringstate, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
        // Player volume is changed only while playing; the system stream volume above changes
        // either way.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(isMute ? (float) 0.0 : (float) 1, isMute ? (float) 0.0 : (float) 1);
        }
    }

    //继续播放
    public synchronized void start() {
        // Resumes only when a player exists and is not playing, so repeated calls send "playing"
        // once.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            triggerEvent("playing");
        }
    }

    //是否正在播放
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    //获取总播放时长
    public int getDuration() {
        // Returns 0 without a player.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    //停止、重置并释放播放器
    public void _stop() {
        // Same sequence as stop, plus reset before release; the WorkThread is halted before the
        // player is released.
        logError("XMediaPlayer----_stop");
        synchronized (XMediaPlayer.class) {
            try {
                if (workThread.isRunning()) {
                    workThread.stop();
                }
                triggerEvent("stop");
                if (mediaPlayer != null) {
                    try {
                        // stop() throws IllegalStateException in states such as not yet prepared;
                        // catching it still lets the player be reset and released.
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        logException("_stop", e);
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    // Nulling the field makes every other method treat the object as having no
                    // player.
                    mediaPlayer = null;
                    lastSeek = -1;
                }

            } catch (Exception e) {
                logException("_stop", e);
                e.printStackTrace();
            }
        }
    }

    //停止并释放播放器
    public void stop() {
        logError("video", "XMediaPlayer----stop");
        synchronized (XMediaPlayer.class) {
            try {
                if (workThread.isRunning()) {
                    workThread.stop();
                }
                triggerEvent("stop");
                if (mediaPlayer != null) {
                    try {
                        // Caught so release still runs when the player was never started or
                        // prepared.
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        logException("stop", e);
                    }
                    mediaPlayer.release();
                    // lastSeek is reset only when a player was actually released.
                    lastSeek = -1;
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                logException("stop", e);
                e.printStackTrace();
            }
        }
    }

    //跳转到指定位置
    public synchronized void seekTo(int iTime) {
        try {
            if (mediaPlayer != null) {
                // Ignored when no player exists; player exceptions are printed and swallowed.
                mediaPlayer.seekTo(iTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekToVod(int lasT) {
        // Only stores the position; it is used by the next onPrepared unless a stop releasing a
        // player resets it first.
        lastSeek = lasT;
    }

    //SurfaceHolder.Callback 接口方法，需要在 surfaceCreated 中初始化 mediaPlayer
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logError("XMediaPlayer----surfaceCreated");
        // The flag is set even with nothing pending, so later play calls start at once.
        canPlayer = true;
        if (isCalllPlay && (context != null) && (livePalyUlr != null)) {
            // The holder passed in replaces the stored one before the pending request is started.
            surfaceHolder = holder;
            playVideo(context, livePalyUlr);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int one, int two, int three) {
        logInfo("XMediaPlayer----surfaceChanged");
    }

    //surface 销毁后不再允许播放
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logInfo("XMediaPlayer----surfaceDestroyed");
        // The player is not stopped here; the pending request is dropped, and later play calls
        // only store their URL until the next surfaceCreated.
        canPlayer = false;
        isCalllPlay = false;
    }

    //准备成功
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        logError("XMediaPlayer----onPrepared");
        // The parameter shadows the field, so these checks use the player that finished preparing.
        if (canPlayer && mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // The seek is applied before and after start with the same bounds; a live stream whose
            // duration is -1 is never seeked. With lastSeek 30000 and duration 60000 both seeks go
            // to 30000.
            if (lastSeek > 0 && lastSeek < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(lastSeek);
            }
            // A successful prepare restores the full set of replay attempts.
            rePlayCount = 0;
            mediaPlayer.start();
            if (lastSeek > 0 && lastSeek < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(lastSeek);
            }
            progressBar.setVisibility(View.GONE);
            surfaceHolder.setKeepScreenOn(true);
            triggerEvent("playing");
            if (!workThread.isRunning()) {
                workThread.start();
            }

            // The cover is hidden 120 ms later, and only if the player already reports playing at
            // this check; otherwise doWork hides it.
            if (vSurfaceBg != null && vSurfaceBg.getVisibility() == View.VISIBLE) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        surfaceView.postDelayed(() -> {
                            progressBar.setVisibility(View.GONE);
                            vSurfaceBg.setVisibility(View.GONE);
                        }, 120);
                    }
                }
            }
        }
    }

    //定时任务：播放后隐藏背景，并通知播放进度
    @Override
    public void doWork(Object data) {
        try {
            // View changes are posted to the view's UI thread; the cover is hidden only once the
            // player reports playing.
            if (vSurfaceBg != null && vSurfaceBg.getVisibility() == View.VISIBLE) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        surfaceView.post(() -> {
                            progressBar.setVisibility(View.GONE);
                            vSurfaceBg.setVisibility(View.GONE);
                        });
                    }
                }
            }

            // Sent on every call; listeners get no callback while no player exists.
            triggerEvent("progress");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 在播放视频过程中出现错误，通过 OnErrorListener 事件通知，
     * 此处只通知监听者并记录错误信息。
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Listeners hear of the error before it is logged; the switches below only log.
        triggerEvent("error");
        logError("MediaPlayer---OnError >>> what: ", what, ",  extra:", extra);

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                logInfo("播放异常：", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                logInfo("播放异常：", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                logInfo("播放异常：", "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                logInfo("播放异常：", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                logInfo("播放异常：", "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                logInfo("播放异常：", "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                logInfo("播放异常：", "MEDIA_ERROR_TIMED_OUT");
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                logInfo("播放异常：", "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                logInfo("播放异常：", "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                logInfo("播放异常：", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                logInfo("播放异常：", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                logInfo("播放异常：", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                logInfo("播放异常：", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                logInfo("播放异常：", "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                logInfo("播放异常：", "MEDIA_INFO_UNKNOWN");
                break;
        }

        // Returning false makes MediaPlayer call onCompletion, so after an error listeners also
        // receive onStop and then playCompletion.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        logError("video", "XMediaPlayer----onCompletion");
        // The player is released before listeners hear of completion.
        stop();
        triggerEvent("playCompletion");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering is timed only for live channels: BUFFERING_START fills the "buffer"
                // request with type "3", the current channel number and a start time, and
                // BUFFERING_END stamps the acquisition time and submits it through intoRequest.
                if (GrapeContext.curGrapeContext().isLiveLive()) {
                    DataProcHelp.get().getRequst("buffer").setAcqTime();
                    DataProcHelp.get().intoRequest("buffer");
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (GrapeContext.curGrapeContext().isLiveLive()) {
                    DataProcHelp.get().getRequst("buffer")
                            .setReqType("3")
                            .setChannel(GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel().getChannelNo() + "")
                            .setStartTime();
                }
                break;
        }
        // Returning false marks the info as unhandled.
        return false;
    }

    private void logInfo(Object... info) {
        AppLog.tag("video", info);
    }

    private void logError(Object... info) {
        AppLog.etag("video", info);
    }

    private void logException(String info, Exception e) {
        // Logs only the exception message, not the stack trace.
        AppLog.etag("video", info, "异常：", e.getMessage());
    }

    /**
     * Container whose visibility and layout params carry the video window; assigned in the
     * constructor.
     */
    private FrameLayout flVideo;
}
