/*
 * Exposes video-control methods to page JavaScript and forwards each one to a VideoBackImpl
 * supplied by the host. JavaScript interface methods run on a WebView background thread, so the
 * commands that change playback are posted to the UI thread through Ui.run. The three query
 * methods instead call the implementation directly on the calling thread and return its value
 * synchronously to the page.
 */
package com.meldenor.iptv.html5.impls.listener;

import android.webkit.JavascriptInterface;

import com.meldenor.iptv.util.AppLog;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 视频通讯
 *
 */
public class VideoCallBack {

    private VideoBackImpl videoBackImp;

    /**
     * Implemented by the host of the player. Its command methods are invoked on the UI thread, and
     * its query methods on the JavaScript bridge thread.
     */
    public interface VideoBackImpl {

        void playUrlVideoImpl(String url);

        void playUrlVideoImpl(String url, int x, int y, int width, int height, boolean isFullScreen);

        void setPositionImpl(int x, int y, int width, int height);

        void playFullScreenImpl();

        void pauseImpl();

        @JavascriptInterface
        void playImpl();

        void seekImpl(int time);

        void closeVideoImpl();

        boolean isPlayingImpl();

        int getTotalTimeImpl();

        int getCurrentTimeImpl();
    }

    public VideoCallBack(VideoBackImpl videoBackImp) {
        this.videoBackImp = videoBackImp;
    }

    @JavascriptInterface
    public void playUrlVideo(final String url) {
        AppLog.tag("3H5_js", "播放视频");
        Ui.run(()->videoBackImp.playUrlVideoImpl(url));
    }

    /**
     * Position, size and the full-screen flag are passed through unchanged. The implementation
     * decides how they combine.
     */
    @JavascriptInterface
    public void playUrlVideo(final String url,final int x,final int y,final int width,final int height, boolean isFullScreen) {
        AppLog.tag("3H5_js", "指定位置播放");
        Ui.run(()->videoBackImp.playUrlVideoImpl(url,x,y,width,height, isFullScreen));

    }

    @JavascriptInterface
    public void setPosition(final int x,final int y,final int width,final int height) {
        AppLog.tag("3H5_js", "设置小屏幕播放位置");
        Ui.run(()->videoBackImp.setPositionImpl(x,y,width,height));
    }

    @JavascriptInterface
    public void playFullScreen() {
        AppLog.tag("3H5_js", "全屏播放");
        Ui.run(()->videoBackImp.playFullScreenImpl());
    }

    @JavascriptInterface
    public void pause() {
        AppLog.tag("3H5_js", "暂停播放");
        Ui.run(()->videoBackImp.pauseImpl());
    }

    @JavascriptInterface
    public void play() {
        AppLog.tag("3H5_js", "播放");
        Ui.run(()->videoBackImp.playImpl());
    }

    @JavascriptInterface
    public void seek(final int time) {
        AppLog.tag("3H5_js", "seek指定毫秒数");
        Ui.run(()->videoBackImp.seekImpl(time));
    }

    @JavascriptInterface
    public void closeVideo() {
        AppLog.tag("3H5_js", "关闭播放器");
        Ui.run(()->videoBackImp.closeVideoImpl());

    }

    /**
     * This is not posted to the UI thread, so the implementation must answer from the bridge
     * thread. The page's script waits until the value returns.
     */
    @JavascriptInterface
    public boolean isPlaying() {
        AppLog.tag("3H5_js", "是否正在播放");
        return videoBackImp.isPlayingImpl();
    }

    @JavascriptInterface
    public int getTotalTime() {
        AppLog.tag("3H5_js", "获得总时长");
        return videoBackImp.getTotalTimeImpl();
    }

    @JavascriptInterface
    public int getCurrentTime() {
        AppLog.tag("3H5_js", "获得当前时长");
        return videoBackImp.getCurrentTimeImpl();
    }
}
