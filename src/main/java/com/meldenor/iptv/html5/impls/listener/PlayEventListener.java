/*
 * Passes player lifecycle events on to a WebView page. Prepare, completion and error each become a
 * JSON message sent through CallJsMgr, carrying the player's total and current time. Progress,
 * stop, info and buffering events are ignored.
 */
package com.meldenor.iptv.html5.impls.listener;

import android.webkit.WebView;

import com.meldenor.iptv.html5.mgr.CallJsMgr;
import com.meldenor.iptv.view.play.surface.CPlayListener;
import com.meldenor.iptv.view.play.surface.ICPlay;

/**
 * 播放事件监听
 *
 */
public class PlayEventListener implements CPlayListener {
    private WebView webView;


    public PlayEventListener(WebView webView) {
        this.webView = webView;
    }

    /**
     * Only the times reach the page; the codes in what are dropped. The false result is handed
     * back to the player that called this method.
     */
    @Override
    public boolean onError(ICPlay player, int... what) {
        if (webView != null) {
            CallJsMgr.sendPlayError(webView, player.getTotalTime(), player.curtTime());
        }
        return false;
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * This fires once the player is prepared, so the page can read the duration as soon as the
     * stream is ready.
     */
    @Override
    public void onPrepared(ICPlay player) {
        if (webView != null) {
            CallJsMgr.sendVodState(webView, player.getTotalTime(), player.curtTime());
        }
    }

    @Override
    public void onCompletion(ICPlay player) {
        if (webView != null) {
            CallJsMgr.sendPlayEnd(webView, player.getTotalTime(), player.curtTime());
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onInfo(ICPlay player, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(ICPlay player, int percent) {

    }
}
